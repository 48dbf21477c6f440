/*
 * Declares a singleton object named for preference constants; it has no members.
 */
package com.garneren.mobile.android.common.repository.preferences.constants

object PreferencesConstants {
}
