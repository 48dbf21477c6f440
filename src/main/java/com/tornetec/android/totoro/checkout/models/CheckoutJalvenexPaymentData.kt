/*
 * Mutable holder for a payment's environment, merchant, session and card token strings, each null
 * until set.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutJalvenexPaymentData(
    var env: String? = null,
    var merchantId: String? = null,
    var merchantSiteId: String? = null,
    var sessionToken: String? = null,
    var ccTempToken: String? = null
)
