/*
 * Holds a total as a money price and a miles price, both nullable and reassignable.
 */
package com.tornetec.android.totoro.upgrade.common.model

import com.tornetec.android.totoro.checkout.models.CheckoutPrice

data class TotalPrice(
    var price: CheckoutPrice?,
    var priceInMiles: CheckoutPrice?,
)
