package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

/**
 * FlightListcard Time section data
 * @property departureTime departure time of the flight. Renders: 00:10
 * @property flightDuration duration of the flight
 * @property arrivalTime arrival time of the flight. Renders: 11:00
 * @property departureDate departure date of the trip. Renders: 14 Sat
 * @property inboundDateDifferenceInDays time difference with the inbound. Renders: -1 or 0 or +1
 * @property scheduledLocalDepartureTime corresponds to the initial scheduled departure time
 * @property scheduledLocalArrivalTime corresponds to the initial scheduled arrival time
 * @property isCancelled true if the flight is cancelled
 */
data class FlightListCardTimeSectionData(
    val departureTime: String,
    val flightDuration: Long?,
    val arrivalTime: String,
    val departureDate: String,
    val inboundDateDifferenceInDays: Int,
    val scheduledLocalDepartureTime: String? = null,
    val scheduledLocalArrivalTime: String? = null,
    val isCancelled: Boolean = false
)
