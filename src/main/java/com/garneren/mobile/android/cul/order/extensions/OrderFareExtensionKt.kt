package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.travelapi.order.model.response.Fare
import com.garneren.mobile.android.travelapi.order.model.response.Price

/**
 * The fare as a price: the same amount, name and currency.
 */
fun Fare.mapToPrice(): Price = Price(amount = amount, name = name, currencyCode = currencyCode)
