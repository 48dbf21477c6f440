package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsPriceResponse

/**
 * Representation of a Top Deals deal price component consisting of a trip cabin associated to trip types
 */
data class TopDealsPriceResponse(
    override val cabin: DealsCodeValueResponse?,
    val tripTypes: List<TopDealsTripTypeResponse> = emptyList()
) : DealsPriceResponse()
