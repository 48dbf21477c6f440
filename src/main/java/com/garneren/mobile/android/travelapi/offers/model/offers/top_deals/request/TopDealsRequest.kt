package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request

/**
 * Represents the request to retrieve top deals.
 *
 * @property origin the departure location
 * @property zoneCode optional zone code for filtering
 * @property context optional context of the deals
 */
data class TopDealsRequest(
    val origin: TopDealsOriginRequest,
    val zoneCode: String? = "ALL",
    var context: String? = "DEALS"
)
