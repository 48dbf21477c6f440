/*
 * This request body names an optional booking flow and the requested connections. Callers may omit
 * the connections, which then stay null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.ConnectionRequestDto
import com.google.gson.annotations.SerializedName

internal class SearchContextItineraryRequestDto(
    @SerializedName("bookingFlow")
    val bookingFlow: String?,
    @SerializedName("requestedConnections")
    val requestedConnections: List<ConnectionRequestDto>? = null
)
