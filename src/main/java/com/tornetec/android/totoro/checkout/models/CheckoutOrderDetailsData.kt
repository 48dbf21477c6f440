/*
 * Bundles an order summary: products, flight and reward flags, currency, cash and miles totals,
 * residual value documents and string-keyed links. Every field has a default, so a bare
 * constructor call works.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutOrderDetailsData(
    val productList: CheckoutProductList? = null,
    val isFlightProduct: Boolean = false,
    val isRewardFlow: Boolean = false,
    val currencyCode: String? = null,
    val totalPaymentPrice: CheckoutPrice? = null,
    val totalRewardPrice: CheckoutMilesPrice? = null,
    val hasPwdPaymentWarning: Boolean = false,
    val residualValueDocuments: List<CheckoutResidualValueDocument> = listOf(),
    val links: Map<String,CheckoutLink> = mapOf(),
    val ticketConditionsLink: String? = null,
    val locationSpecificText: String? = null
)
