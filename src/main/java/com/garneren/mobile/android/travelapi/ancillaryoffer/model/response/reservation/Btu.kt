/*
 * Holds a required id and connection id list, plus nullable origin and destination airport and
 * city PairValues.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class Btu(
    val id: String,
    val connectionsIds: List<String>,

    val originAirport: PairValue?,
    val destinationAirport: PairValue?,

    val originCity: PairValue?,
    val destinationCity: PairValue?
)
