package com.garneren.mobile.android.ui.base.model

/**
 * Data class representing a flight stopover.
 *
 * @property location [FlightInformationLocation].
 * @property dateTime [FlightInformationTimes].
 *
 */
data class FlightInformationStopOver(
    val location: FlightInformationLocation,
    val dateTime: FlightInformationTimes,
)
