/*
 * Wraps flight status results as a list of legs, empty by default.
 */
package com.tornetec.android.totoro.flightstatus.compose.state

import kotlin.collections.emptyList

data class FlightStatusData(
    var flightStatusResultList: List<FlightStatusResultLeg> = emptyList()
)
