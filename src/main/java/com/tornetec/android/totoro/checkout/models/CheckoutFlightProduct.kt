/*
 * Flight product in checkout, with optional money and miles prices, status, reservation details,
 * and a cabin upgrade flag defaulting to false.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutFlightProduct(
    val price: CheckoutPrice? = null,
    val oldPrice: CheckoutPrice? = null,
    val paymentPrice: CheckoutPrice? = null,
    val paymentMilesPrice: CheckoutPrice? = null,
    val milesPrice:CheckoutPrice? = null,
    val productTypeText: String? = null,
    val status: String? = null,
    val reservationsDetails: CheckoutReservationDetails? = null,
    val isUpgradeCabinProduct : Boolean = false
)
