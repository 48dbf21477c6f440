/*
 * Holds the string keys and values that DestinationEventTracking puts into its destination_action
 * events, grouped into nested objects. DestinationType holds the event name and map keys, and the
 * other groups hold values. The nested objects are reached through the class name without an
 * instance. Common, TagNameValues and FilterValues declare no members.
 */
package com.tornetec.android.totoro.destination.analytics.constant

class DestinationConstants {
    object Common

    object EventsValues {

        /**
         * Keys values for the Destination Cities Analytics
         */
        object DestinationType {
            /**
             * Used as the event name, not as a map key, in every DestinationEventTracking call.
             */
            const val DESTINATION_ACTION = "destination_action"

            const val KEY_APPLICATION = "z_application"

            const val KEY_SUPPORT = "z_support"

            /**
             * dl takes a TIValues entry, except in trackCityMedia, where the caller's
             * mediaClickedFrom is used.
             */
            const val KEY_DL = "dl"

            /**
             * ti is set only by the common map, always to VALUE_DESTINATION_CITY_IMPRESSION.
             */
            const val KEY_TI = "ti"

            const val KEY_EVENTPLACE = "z_eventplace"

            const val KEY_EVENTTYPE = "z_eventtype"

            const val KEY_EVENTVALUE = "z_eventvalue"

        }

        /**
         * Value values for the Destination Screen Analytics
         */
        object DestinationPlaces {

            const val VALUE_DESTINATION = "destination"
        }

        object DestinationValue {

            const val VALUE_ENVOLS_TRAVEL_GUIDE = "access_envols_travel_guide"

            const val VALUE_READ_MORE =
                "read_more"

            const val VALUE_DESTINATION_CITY =
                "city"

            /**
             * Has the same text as VALUE_SUPPORT_DESTINATION_CITY but fills ti, not z_support.
             */
            const val VALUE_DESTINATION_CITY_IMPRESSION =
                "destination_city"

            const val VALUE_SHARE = "share"
        }
    }

    object TIValues {

        const val VALUE_SCREEN_VIEW = "screenview"

        const val VALUE_DL_BUTTON = "button"

        const val VALUE_ICON = "icon"

        const val VALUE_CARD = "card"
    }

    object SupportValues {

        /**
         * support values
         */
        const val VALUE_SUPPORT_DESTINATION_CITY = "destination_city"

        const val VALUE_CITY_ENVOLS_TRAVEL_GUIDE =
            "destination_city_envols_travel_guide"

        const val VALUE_SUPPORT_CITY_MEDIA = "destination_city_media"

        const val VALUE_SUPPORT_CITY_READ_MORE = "destination_city_read_more"

        const val VALUE_SUPPORT_CITY_SHARE = "destination_city_share"

        /**
         * O marks the city impression event and S the media event; each is sent only when origin
         * and destination are both non-empty.
         */
        const val VALUE_IMPR_STATUS_O = "O"

        const val VALUE_IMPR_STATUS_S = "S"

    }

    object TagNameValues

    object FilterValues
}
