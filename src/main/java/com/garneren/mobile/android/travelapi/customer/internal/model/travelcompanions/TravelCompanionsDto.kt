package com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions

import com.google.gson.annotations.SerializedName

/**
 * The travel companions of a customer and the customer's links.
 */
internal data class TravelCompanionsDto(
    @SerializedName("travelCompanions") val travelCompanions: List<TravelCompanionDto?>? = null,
    @SerializedName("_links") val links: TravelCompanionLinksDto? = null,
)
