package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDealLocationResponse

/**
 * Response for a destination with their Deals
 *
 */
data class AllDealsDealResponse(
    val dealLocation: DealsDealLocationResponse?,
    val prices: List<AllDealsPriceResponse> = emptyList(),
)
