/*
 * Holds a namespace for airport maps analytics event constants; its nested Common object is empty.
 */
package com.garneren.mobile.android.airport_maps.analytics.constants

object AirportMapsGTMEventConstants {

    object Common

}
