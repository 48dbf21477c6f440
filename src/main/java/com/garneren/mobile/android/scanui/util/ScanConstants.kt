/*
 * Groups constant strings for the scan UI: date format patterns and one accessibility text value.
 */
package com.garneren.mobile.android.scanui.util

object ScanConstants {

    object DateFormat {
        const val MOBILE_CHECK_IN = "(d MMMM)"
        const val DEFAULT = "dd/MM/yyyy"
    }

    object Accessibility {
        const val DOUBLE_SPACE = "\u2014"
    }

}
