/*
 * Pairs nullable cash and miles prices with an allowance count defaulting to zero.
 */
package com.tornetec.android.totoro.checkout.data

import com.garneren.mobile.android.travelapi.order.model.response.Price

data class CheckoutPaymentProductInformation (
    val pricePayed: Price?,
    val milesPayed: Price?,
    val boughtAllowance: Int = 0
)
