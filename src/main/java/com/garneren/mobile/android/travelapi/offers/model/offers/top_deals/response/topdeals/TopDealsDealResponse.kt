package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDealLocationResponse

/**
 * Representation of a deal of a Top Deals strategy
 */
data class TopDealsDealResponse(
    val dealLocation: DealsDealLocationResponse?,
    val prices: List<TopDealsPriceResponse> = emptyList()
)
