/*
 * Checkout insurance line, optionally tied to one passenger by id; nullable fields default to
 * null.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutInsuranceProduct(
    val productTypeText: String? = null,
    val splitInsurance: Boolean? = null,
    val status: String? = null,
    val paymentPrice: CheckoutPrice? = null,
    val type: String? = null,
    val passengerId: String? = null
)
