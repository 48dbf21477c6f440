/*
 * Builds the top-deals request body from an origin object, a zone code and a context string, each
 * of them nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.request

import com.google.gson.annotations.SerializedName

data class TopDealsRequestDto(
    @SerializedName("origin")
    val origin: TopDealsOriginRequestDto?,
    @SerializedName("zoneCode")
    val zoneCode: String?,
    @SerializedName("context")
    val context: String?
)
