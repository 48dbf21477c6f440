package com.garneren.mobile.android.checkin_ui.navigation.sscop

/**
 * Route parts of the SSCOP error screen, reached as error_screen?disruptionError=<error type>.
 */
object SSCOPNavigationConstant {

    /**
     * Marks a String holding an SSCOP error type: an API error name, or SSCOPViewModel's
     * NO_ALTERNATIVE_FLIGHTS or GENERIC_ERROR.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class ErrorType

    object DisruptionError {
        const val error_screen = "error_screen"
        const val disruptionError = "disruptionError"
    }
}
