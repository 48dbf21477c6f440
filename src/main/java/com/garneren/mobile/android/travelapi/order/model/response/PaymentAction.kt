/*
 * Payment action description whose type is an AdyenActionTypeEnum; every field defaults to null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum

data class PaymentAction(
    val original: String? = null,
    val paymentMethodType: String? = null,
    val url: String? = null,
    val method: String? = null,
    val type: AdyenActionTypeEnum? = null
)
