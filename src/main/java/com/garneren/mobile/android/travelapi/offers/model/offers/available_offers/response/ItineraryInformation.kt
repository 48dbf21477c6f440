/*
 * Itinerary information holding only an optional travel corridor text.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response

data class ItineraryInformation(
    val travelCorridorText: String? = null,
)
