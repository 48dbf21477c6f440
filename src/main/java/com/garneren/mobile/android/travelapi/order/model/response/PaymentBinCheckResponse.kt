/*
 * Response carrying one optional PaymentMethod, which is null when none is given.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class PaymentBinCheckResponse(
    val paymentMethod: PaymentMethod? = null
)
