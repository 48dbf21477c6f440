package com.garneren.mobile.android.ui.base.model

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * FlightInformationStatus represents the status information of a flight, including whether to display the status,
 * its severity, label, and public status.
 *
 * @property displayFlightStatus Indicates whether the flight status should be displayed.
 * @property statusSeverity The severity of the flight status.
 * @property statusLabel The label of the flight status.
 * @property flightStatusPublic The public status of the flight.
 */
data class FlightInformationStatus(
    val displayFlightStatus: Boolean = true,
    val statusSeverity: Severity,
    val statusLabel: String,
    val flightStatusPublic: String
)
