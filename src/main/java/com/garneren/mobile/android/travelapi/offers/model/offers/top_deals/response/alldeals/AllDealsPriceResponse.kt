/*
 * Holds the prices for one cabin within a deal, broken down by trip type.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsPriceResponse

/**
 * cabin overrides the member declared by DealsPriceResponse and may be null; tripTypes is an empty
 * list when not given.
 */
data class AllDealsPriceResponse(
    override val cabin: DealsCodeValueResponse?,
    val tripTypes: List<AllDealsTripTypeResponse> = emptyList(),
) : DealsPriceResponse()
