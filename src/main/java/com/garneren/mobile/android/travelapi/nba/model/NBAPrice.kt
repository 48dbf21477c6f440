package com.garneren.mobile.android.travelapi.nba.model

/**
 * Define a price
 * @property amount The amount
 * @property currencyCode The currency code of the price (for example : EUR)
 */
public data class NBAPrice(
    var amount: Double = 0.0,
    var currencyCode: String? = null
)
