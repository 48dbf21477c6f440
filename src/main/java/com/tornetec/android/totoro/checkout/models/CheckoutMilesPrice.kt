/*
 * Pairs an optional total payment price with an optional total miles price.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutMilesPrice(
    val totalPaymentPrice: CheckoutPrice? = null,
    val totalMilesPrice: CheckoutPrice? = null,
)
