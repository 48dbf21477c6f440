/*
 * Holds the fields of an Adyen payment action; every field is optional and defaults to null.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum

data class CheckoutAdyenPaymentAction(
    val original: String? = null,
    val paymentMethodType: String? = null,
    val url: String? = null,
    val method: String? = null,
    val type: AdyenActionTypeEnum? = null,
)
