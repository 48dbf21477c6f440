/*
 * Holds the fixed strings placed into the airport maps analytics parameter maps, grouped by the
 * parameter they fill, and read by the tracking classes through nested object paths.
 */
package com.garneren.mobile.android.airport_maps.analytics

internal object AirportMapsEventConstants {

    internal object EventsValues {

        internal object EventsTypeValues {
            /**
             * This has the same text as SupportValues.AIRPORT_MAPS_LIST and
             * TIValues.AIRPORT_MAPS_LIST, but each group keeps its own constant.
             */
            const val AIRPORT_MAPS_LIST = "airport_maps_list"
        }

        internal object EventsPlaceValues {
            const val AIRPORT_MAPS = "airport_maps"
            const val CARD = "card"
        }
    }

    internal object SupportValues {
        const val AIRPORT_MAPS_LIST = "airport_maps_list"
        const val AIRPORT_MAPS_DETAILS = "airport_maps_details"
        const val AIRPORT_MAPS_OPEN = "airport_maps_open"
    }

    internal object TIValues {
        const val AIRPORT_MAPS_LIST = "airport_maps_list"
        const val AIRPORT_MAPS_DETAILS = "airport_maps_details"
    }
}
