/*
 * Pairs the reason text for a flight irregularity with its Severity level.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model

import com.garneren.mobile.android.common.util.extension.Severity

data class FlightStatusIrregularityData(
    val reason: String,
    val severity: Severity
)
