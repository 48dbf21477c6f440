package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.travelapi.order.model.response.Fare
import com.garneren.mobile.android.travelapi.order.model.response.Price

/**
 * Extension function to convert a Fare object into a Price object.
 */
fun Fare.toPrice(): Price = Price(
    priceType = priceType,
    amount = this.amount,
    milesAmount = this.milesAmount,
)
