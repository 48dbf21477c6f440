/*
 * Groups analytics constant namespaces as nested objects, and every object shown declares no
 * members.
 */
package com.tornetec.android.totoro.flightstatus.analytics.constant

class FlightStatusEventConstants {
    object TIValues

    object EventsValues {
        object EventsPlaceValues

        object EventsTypeValues

        object Values
    }

    object COMMON

    object SupportValues
}
