/*
 * Holds the values one flight list card shows for a connection, including times, carrier, nested
 * FlightListCardSegment legs, cabin options and status flags.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model

import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum

/**
 * Only the direct flag, departure and arrival times, departure date, day difference, airline code
 * and name, segment list and duration must be passed. The rest default to one distinct airline, no
 * cabin options, a shown row button and false flags.
 */
data class FlightListCardData(
    val alternativeOrRebookedConnectionId : String? = null,
    val isDirectFlight: Boolean,
    val departureTime: String,
    val departureDate : String,
    val inboundDateDifferenceInDays: Int,
    val arrivalTime: String,
    val airlineCode: String?,
    val airlineName: String?,
    val numberOfDistinctAirlines: Int = 1,
    val segmentList: List<FlightListCardSegment>,
    val flightDuration: Long?,
    val selectedCabinClassCode: String? = null,
    val cabinOptions : List<FlightListCardCabinOptionData> = emptyList(),
    val isSeatAvailableOrWaitingList: FlightAvailabilityTypeEnum? = null,
    val scheduledLocalDepartureTime: String? = null,
    val scheduledLocalArrivalTime: String? = null,
    val isFlightCardRowButtonToBeDisplayed: Boolean = true,
    val isCancelled: Boolean = false,
    val isRebooked: Boolean = false,
    val isSameDayReturn : Boolean = false,
    val flightHighlightedInfoDetails : FlightHighlightedInfoDetails? = null,
    val isSeatMapEligible: Boolean = false
)
