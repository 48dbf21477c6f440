/*
 * Marks a payment method invalid with an optional reason and display label; it defaults to valid.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class OrderApiPaymentMethodError(
    val invalid: Boolean = false,
    val reason: String? = null,
    val reasonLabel: String? = null
)
