package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model

/**
 * class FlightListCardData
 *
 * This data class represents the data we used to display in the flightListCard component
 * @property isDirectFlight [Boolean] whether the flight is direct
 * @property departureTime [String] the departure time
 * @property departureDate [String] the departure date
 * @property inboundDateDifferenceInDays [Int] the difference in days between departure and arrival
 * @property arrivalTime [String] the arrival time
 * @property airlineCode the highlighted airline code, nullable
 * @property numberOfDistinctAirlines number of different airline codes
 * @property segmentList [List] of [FlightListCardSegment] used to calculate the data
 * @property flightDuration [String] the data used to know the length of the flight
 * @property cabinOptions [List] of [FlightListCardCabinOptionData] the cabin options
 */
data class FlightListCardData(
    val isDirectFlight: Boolean,
    val departureTime: String,
    val departureDate: String,
    val inboundDateDifferenceInDays: Int,
    val arrivalTime: String,
    val airlineCode: String?,
    val numberOfDistinctAirlines: Int = 1,
    val segmentList: List<FlightListCardSegment>,
    val flightDuration: String?,
    val cabinOptions: List<FlightListCardCabinOptionData> = emptyList()
)
