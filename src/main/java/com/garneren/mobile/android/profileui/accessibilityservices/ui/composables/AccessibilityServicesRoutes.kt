/*
 * Declares an empty object named for the accessibility services routes.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

object AccessibilityServicesRoutes
