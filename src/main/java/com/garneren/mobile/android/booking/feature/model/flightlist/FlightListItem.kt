/*
 * Holds the prepared values for one row of a flight list, such as times, airport codes, dates,
 * airline and flags, next to the FlightInformation they belong to.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

/**
 * Being a data class, two items with equal fields compare equal; airlineCode and averageRating may
 * be null.
 */
data class FlightListItem(
    val outboundTime: String,
    val inboundTime: String,
    val transfers: List<String>,
    val outboundIATACode: String,
    val inboundIATACode: String,
    val flightDuration: Long,
    val outboundDateText: String,
    val inboundDateDifferenceInDays: Int,
    val airlineCode: String?,
    val airlineName: String,
    val numberOfDistinctAirlines: Int,
    val flightNumber: String,
    val cabinClassDifference: Boolean,
    val flightInformation: FlightInformation,
    val averageRating: Float?,
    val co2Compensation: Boolean,
    val travelCorridor: Boolean,
    val orderedCabinClasses: List<String>,
    val isSeatMapEligible: Boolean,
)
