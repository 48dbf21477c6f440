/*
 * Flight data holder nesting an optional OperatingFlight; every field defaults to null, so any may
 * be omitted.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class MarketingFlight(
    val number: String? = null,
    val carrier: Carrier? = null,
    val operatingFlight: OperatingFlight? = null,
    val flightOnTime: FlightOnTime? = null,
    val ratingStatistics: RatingStatistics? = null,
    val suffix: String? = null
)
