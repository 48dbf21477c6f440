/*
 * Pairs a payment method identifier with its redirect URL string.
 */
package com.tornetec.android.totoro.checkout.data.dcp

data class DCPSuccessPaymentMethod(
    val methodId: String,
    val redirectUrl: String
)
