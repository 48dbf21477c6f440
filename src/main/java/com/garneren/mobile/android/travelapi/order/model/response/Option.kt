/*
 * Holds an option's price, loyalty price and loyalty percentage, each null when absent.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class Option(
    val price: Price? = null,
    val loyaltyPrice: LoyaltyPrice? = null,
    val loyaltyPercentage: Int? = null,
)
