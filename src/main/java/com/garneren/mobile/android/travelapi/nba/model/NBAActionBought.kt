package com.garneren.mobile.android.travelapi.nba.model

/**
 * The NBA product bought by the customer (if any)
 * @property code The code of the next best action bought by the customer
 * @property prices List of prices
 */
public data class NBAActionBought(
    var code: String? = null,
    var prices: List<NBAPrice> = emptyList()
)
