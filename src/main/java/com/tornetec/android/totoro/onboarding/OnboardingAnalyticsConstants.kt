/*
 * Fixed analytics labels for the onboarding login, permission and sign-up steps, grouped by step
 * prefix.
 */
package com.tornetec.android.totoro.onboarding

/**
 * Internal, so the labels can only be used within the module.
 */
internal object OnboardingAnalyticsConstants {

    /**
     * Different analytics.
     */
    object Param {
        /**
         * Path-style labels join screen levels with " > ".
         */
        const val STEP_1_LOGIN_FORM = "Account > Log In > Login"
        const val STEP_1_LOGIN_FBE = "Account > Log In > Forgotten booking elements"
        const val STEP_1_LOGIN_FORM_COMEBACK = "Account > Log In > Login > Comeback"
        const val STEP_1_LOGIN_FBE_COMEBACK = "Account > Log In > Forgotten booking elements > Comeback"
        const val STEP_1_LOGIN_BOX = "Log In box"
        const val STEP_1_FORGOTTEN_BOOKING_ELEMENTS_BOX = "Forgotten booking elements tip box"
        const val BOARDING_PASS_BAR="Boarding pass bar"
        const val STEP_1_LOGIN_FORM_ALTERNATIVE = "Login form (alternative flow)"
        const val STEP_1_FORGOTTEN_BOOKING_ELEMENTS = "Forgotten booking elements"

        const val STEP_2_PERMISSION_BOX = "Permission Box (New alternative flow)"

        const val STEP_3_SIGN_UP = "Sign Up"
        /**
         * Differs from STEP_3_SIGN_UP only by letter case, so the two are separate values when
         * compared.
         */
        const val STEP_3_SIGN_UP_2 = "Sign up"
        const val STEP_3_SIGN_UP_FORM = "Account > Log In > Sign up"

        /**
         * Holds the same string as STEP_3_SIGN_UP_FORM.
         */
        const val ACCOUNT_LOGIN_CREATE = "Account > Log In > Sign up"

        const val DIGITAL_PLATEFORM_INTERNAL = "Digital_plateform_internal_logon"
        const val DIGITAL_PLATEFORM_EXTERNAL = "Digital_plateform_external_logon"

    }
}
