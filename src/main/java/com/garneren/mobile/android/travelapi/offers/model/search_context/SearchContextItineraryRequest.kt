/*
 * The itinerary part of a search context: a booking flow and requested connections, both optional.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest

data class SearchContextItineraryRequest(
    val bookingFlow: String? = null,
    val requestedConnections: List<ConnectionRequest>? = null,
)
