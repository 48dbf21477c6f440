/*
 * Sends the airport maps analytics events through the injected repository's sendGTMEvent. Each
 * method sends the event name airport_maps_action with a map built from AirportMapsEventConstants,
 * adds the airport code when one is passed, and keeps no state between calls.
 */
package com.garneren.mobile.android.airport_maps.analytics

import com.garneren.mobile.android.airport_maps.analytics.AirportMapsEventConstants.EventsValues
import com.garneren.mobile.android.airport_maps.analytics.AirportMapsEventConstants.SupportValues
import com.garneren.mobile.android.airport_maps.analytics.AirportMapsEventConstants.TIValues
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

/**
 * Sends the module's GTM events
 */
internal class AirportMapsEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * The airportCode becomes z_eventvalue, and the other six entries are constants. The ti entry
     * uses the list value, not the details value.
     */
    internal fun trackAirportMapOpened(airportCode: String) {
        firebaseRepository.sendGTMEvent(
            "airport_maps_action",
            mapOf(
                "z_support" to SupportValues.AIRPORT_MAPS_OPEN,
                "ti" to TIValues.AIRPORT_MAPS_LIST,
                "dl" to EventsValues.EventsPlaceValues.CARD,
                "z_application" to EventsValues.EventsPlaceValues.AIRPORT_MAPS,
                "z_eventplace" to EventsValues.EventsPlaceValues.AIRPORT_MAPS,
                "z_eventtype" to EventsValues.EventsTypeValues.AIRPORT_MAPS_LIST,
                "z_eventvalue" to airportCode
            )
        )
    }

    /**
     * Sends four keys only, with dl set to the literal string screenview.
     */
    internal fun trackListScreenView() {
        firebaseRepository.sendGTMEvent(
            "airport_maps_action",
            mapOf(
                "z_support" to SupportValues.AIRPORT_MAPS_LIST,
                "ti" to TIValues.AIRPORT_MAPS_LIST,
                "dl" to "screenview",
                "z_application" to EventsValues.EventsPlaceValues.AIRPORT_MAPS
            )
        )
    }

    /**
     * The second map is joined with +, so for airportCode CDG the event carries six keys,
     * including z_impression CDG and z_impr_status O. On a clash of keys, the right-hand map would
     * win.
     */
    internal fun trackDetailsScreenView(airportCode: String) {
        firebaseRepository.sendGTMEvent(
            "airport_maps_action",
            mapOf(
                "z_support" to SupportValues.AIRPORT_MAPS_DETAILS,
                "ti" to TIValues.AIRPORT_MAPS_DETAILS,
                "dl" to "screenview",
                "z_application" to EventsValues.EventsPlaceValues.AIRPORT_MAPS
            ) + mapOf(
                "z_impression" to airportCode,
                "z_impr_status" to "O"
            )
        )
    }

}
