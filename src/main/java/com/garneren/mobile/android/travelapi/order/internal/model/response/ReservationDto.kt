/*
 * Gson model of a reservation: href, booking code, passengers, links and itinerary.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The itinerary key fills itineraryDto; every field may be null.
 */
internal data class ReservationDto(
    @SerializedName("href") val href: String? = null,
    @SerializedName("bookingCode") val bookingCode: String? = null,
    @SerializedName("passengers") val passengers: List<PassengersItemDto>? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("itinerary") val itineraryDto: ItineraryDto? = null,
)
