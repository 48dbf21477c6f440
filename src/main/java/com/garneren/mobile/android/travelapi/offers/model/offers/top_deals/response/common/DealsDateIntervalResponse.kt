package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * [DealsDateIntervalResponse] which contains the date interval, it can contain information like:
 * - the date interval of the travel
 * - the date interval of the booking
 */
data class DealsDateIntervalResponse(
    val from: String?,
    val to: String?,
)
