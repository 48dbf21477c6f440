/*
 * Groups the top deals for one destination with its relevance and an optional link to all deals.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse

/**
 * Because deals defaults to an empty list and allDealsLink to null, a zone can be built from
 * destination and relevance alone.
 */
data class TopDealsZoneResponse(
    val destination: DealsCodeValueResponse?,
    val relevance: Int,
    val deals: List<TopDealsDealResponse> = emptyList(),
    val allDealsLink: Link? = null
)
