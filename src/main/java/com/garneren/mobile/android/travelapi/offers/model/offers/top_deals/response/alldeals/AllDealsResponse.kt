/*
 * Top-level result for all deals: a destination zone with its per-destination deals, plus the
 * currency, market, origin, warnings and disclaimer it overrides from DealsResponse.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDealLocationResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsResponse

/**
 * Only deals has a default (an empty list), so warnings must always be passed. currency and market
 * are non-null, while destinationZone, origin and disclaimer may be null.
 */
data class AllDealsResponse(
    val destinationZone: DealsCodeValueResponse?,
    val deals: List<AllDealsDealResponse> = emptyList(),

    override val currency: String,
    override val market: String,
    override val origin: DealsDealLocationResponse?,
    override val warnings: List<Warning>,
    override val disclaimer: DealsDisclaimerResponse?,
) : DealsResponse()
