/*
 * Turns each airport maps screen type into names for analytics: getGtmScreenName gives the GTM
 * screen name and getScreenName the plain one. The two differ only for the list screen.
 */
package com.garneren.mobile.android.airport_maps.analytics.usecase

import com.garneren.mobile.android.airport_maps.enums.AirportMapsScreenType

class AirportMapsScreenGTMEventParamUseCase {
    fun getGtmScreenName(airportMapsScreenType: AirportMapsScreenType): String {
        // This when has no else branch, so a new AirportMapsScreenType value will not compile
        // until it gets a name here and in getScreenName.
        return when (airportMapsScreenType) {
            AirportMapsScreenType.AIRPORT_MAPS_LIST -> "airport_maps_landing"
            AirportMapsScreenType.AIRPORT_MAPS_DETAILS -> "airport_maps_details"
        }
    }

    fun getScreenName(airportMapsScreenType: AirportMapsScreenType): String {
        return when (airportMapsScreenType) {
            AirportMapsScreenType.AIRPORT_MAPS_LIST -> "airport_maps_list"
            AirportMapsScreenType.AIRPORT_MAPS_DETAILS -> "airport_maps_details"
        }
    }
}
