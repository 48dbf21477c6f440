/*
 * A price whose amount, name and currency code are each optional, defaulting to null.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutPrice(
    val amount: Double? = null,
    val name: String? = null,
    val currencyCode: String? = null
)
