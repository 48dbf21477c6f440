package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request

/**
 * Represents the origin (departure location) for top deals.
 *
 * @property code location code
 * @property type type of location
 */
data class TopDealsOriginRequest(
    val code: String,
    val type: String
)
