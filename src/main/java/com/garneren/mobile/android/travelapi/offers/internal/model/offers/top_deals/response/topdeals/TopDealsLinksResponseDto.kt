/*
 * Holds a zone's optional _links object; only allDeals is mapped, so Gson drops any other link
 * keys in the JSON.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealHrefResponseDto
import com.google.gson.annotations.SerializedName

internal data class TopDealsLinksResponseDto(
    @SerializedName("allDeals")
    val allDeals: DealHrefResponseDto? = null
)
