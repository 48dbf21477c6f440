/*
 * One connection of a reservation; its id, flown flag and segments are required, while airports,
 * cities and departure date may be null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class Connection(
    val connectionId: String,
    val flown: Boolean,
    val originAirport: PairValue?,
    val destinationAirport: PairValue?,
    val originCity: PairValue?,
    val destinationCity: PairValue?,
    val departureDate: String?,
    val segments: List<Segment>,
)
