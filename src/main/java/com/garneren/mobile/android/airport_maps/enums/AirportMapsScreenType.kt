/*
 * Lists the two airport maps screens that analytics screen names are chosen for.
 */
package com.garneren.mobile.android.airport_maps.enums

enum class AirportMapsScreenType{
    AIRPORT_MAPS_LIST,
    AIRPORT_MAPS_DETAILS
}
