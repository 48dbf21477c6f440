/*
 * Describes one destination zone in the response, with its code and label, its deals and an
 * optional links object.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.google.gson.annotations.SerializedName

internal data class TopDealsZoneResponseDto(
    @SerializedName("destinationZone")
    val destinationZone: CodeLabelDto?,
    @SerializedName("relevance")
    val relevance: Int,
    @SerializedName("deals")
    val deals: List<TopDealsDealResponseDto>?,
    @SerializedName("_links")
    val links: TopDealsLinksResponseDto? = null
)
