/*
 * Pairs one connection, identified by its integer id, with the date intervals of its deals.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals

import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse

/**
 * dateIntervals is an empty list when no intervals are given.
 */
data class AllDealsDateIntervalByConnectionResponse(
    val connectionId: Int,
    val dateIntervals: List<DealsDateIntervalResponse> = emptyList(),
)
