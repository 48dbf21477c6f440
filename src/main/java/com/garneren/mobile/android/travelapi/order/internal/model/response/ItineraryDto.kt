/*
 * Gson target for an itinerary: a type, its connections and btus lists, and a map of named LinkDto
 * entries.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Missing lists stay null rather than empty, so callers must check both cases.
 */
internal data class ItineraryDto(
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("connections") val connections: List<ConnectionsItemDto>? = null,
    @SerializedName("btus") val btus: List<BtuDto>? = null
)
