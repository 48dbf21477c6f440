package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDealLocationResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsResponse

/**
 * Representation of Top Deals strategy
 */
data class TopDealsResponse(
    val zones: List<TopDealsZoneResponse> = emptyList(),
    val featuredDeals: List<TopDealsDealResponse> = emptyList(),
    override val currency: String,
    override val market: String,
    override val origin: DealsDealLocationResponse?,
    override val warnings: List<Warning>,
    override val disclaimer: DealsDisclaimerResponse?
) : DealsResponse()
