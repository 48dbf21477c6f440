/*
 * Declares a public singleton object that has no members.
 */
package com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling

object UmnrHandlingAutomationTags
