/*
 * Declares an internal object holding five empty nested objects as namespaces.
 */
package com.garneren.mobile.android.checkin_ui.analytics.constant

internal object CheckinGTMEventConstants {
    object Title

    object Selector

    object Options

    object Common

    object OldValue
}
