package com.tornetec.android.totoro.settings.analytics.constant

/**
 * Reusable event values and constants for settings analytics.
 */
class SettingsEventConstants {
    /**
     * Nested objects group constants for settings analytics events.
     */
    object TIValues {

    }

    object SupportValues {

    }

    object EventsValues {
        object EventsTypeValues {

        }

        object EventsPlaceValues {

        }
    }
}
