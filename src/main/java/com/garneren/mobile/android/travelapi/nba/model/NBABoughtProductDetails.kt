/*
 * Holds the bought product's code and its money and miles prices.
 */
package com.garneren.mobile.android.travelapi.nba.model

public data class NBABoughtProductDetails(
    val productCode: String? = null,
    val paymentPrice: NBAPrice? = null,
    val paymentMilesPrice: NBAPrice? = null
)
