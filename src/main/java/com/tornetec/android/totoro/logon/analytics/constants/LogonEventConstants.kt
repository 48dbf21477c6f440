/*
 * Holds the key names and fixed values for login analytics payloads. Common lists the map keys the
 * tracking calls write, and TIValues and the nested EventsValues objects hold values placed under
 * those keys. The key strings are what the analytics backend receives, so changing a value changes
 * the sent data.
 */
package com.tornetec.android.totoro.logon.analytics.constants

object LogonEventConstants {
    object Common {
        const val SUPPORT = "z_support"
        const val TITLE = "ti"
        const val ACCESS_MODE = "dl"
        const val EVENT_PLACE = "z_eventplace"
        const val EVENT_TYPE = "z_eventtype"
        const val EVENT_VALUE = "z_eventvalue"
        const val CHANNEL = "z_channel"
        /**
         * Added to every payload by LogonEventTracking through applicationParams.
         */
        const val APPLICATION = "z_application"
    }

    object TIValues {
        const val LOGIN = "login"
    }

    object EventsValues {
        object EventsPlacesValues {
            const val PROFILE_LOGIN = "login_profile"
            const val ONBOARDING_LOGIN = "login_onboarding"
            const val LOGIN_WEBVIEW = "login_webview"
            const val APP_START = "app_start"
        }

        object EventsTypeValues {
            const val LOGIN_START = "login_start"
            const val LOGIN_PROCESS = "login_process"
            const val LOGIN_TOKEN_RESPONSE = "login_token_response"
        }

        object EventsValuesValues {
            const val LOGIN_FAILURE = "login_failure"
        }
    }

    object TagNameValues
}
