/*
 * Groups one itinerary's location remarks, flight products and connections, each mapped by Gson
 * from its JSON key.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.RemarkDto
import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to null, so an absent key gives null rather than an empty list, and callers
 * must handle both.
 */
internal data class ItineraryDto(
    @SerializedName("locationSpecificRemarks")
    val locationSpecificRemarks: List<RemarkDto>? = null,
    @SerializedName("flightProducts")
    val flightProducts: List<FlightProductDto>? = null,
    @SerializedName("connections")
    val connections: List<ConnectionDto>? = null
)
