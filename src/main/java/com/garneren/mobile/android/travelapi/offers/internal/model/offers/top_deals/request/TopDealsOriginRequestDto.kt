/*
 * Carries the origin of a top-deals request as a code plus its type.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.request

import com.google.gson.annotations.SerializedName

data class TopDealsOriginRequestDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("type")
    val type: String?
)
