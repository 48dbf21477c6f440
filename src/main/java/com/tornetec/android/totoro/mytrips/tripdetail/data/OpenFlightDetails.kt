/*
 * Pairs a required flight status with a leg index.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus

data class OpenFlightDetails(
    val flightStatus: FlightStatus,
    val legIndex: Int
)
