/*
 * Bundles departure and arrival times with an optional status type and an optional duration text,
 * which is the input the flight-times previews are built from.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model

import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes

data class FlightStatusTimeData(
    val departureDateTime: FlightInformationTimes,
    val arrivalDateTime: FlightInformationTimes,
    val flightStatusUiType: FsUiType?,
    val flightDuration: String?
)
