/*
 * Top-level top deals response parsed by Gson, carrying deals grouped under zones plus a separate
 * featuredDeals list, both nullable and sharing one deal type.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealResponseDto
import com.google.gson.annotations.SerializedName

internal data class TopDealsResponseDto(
    @SerializedName("zones")
    val zones: List<TopDealsZoneResponseDto>?,
    @SerializedName("featuredDeals")
    val featuredDeals: List<TopDealsDealResponseDto>?
) : DealResponseDto()
