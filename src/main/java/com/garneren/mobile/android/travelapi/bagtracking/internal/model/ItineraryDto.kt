package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Itinerary of a lost-bag report: the record status and the passenger's routing.
 */
internal data class ItineraryDto(
    @SerializedName("recordStatus")
    val recordStatus: String? = null,
    @SerializedName("paxRouting")
    val paxRoutingList: List<PaxRoutingDto>? = null
)
