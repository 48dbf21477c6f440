/*
 * Reports a payment's state through four optional flags (confirmed, partial, in progress,
 * unknown), together with the payment group, method, miles, discount code, vouchers and links
 * involved.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class PaymentStatusResponse(
    val confirmed: Boolean? = null,
    val partial: Boolean? = null,
    val inProgress: Boolean? = null,
    val unknown: Boolean? = null,
    val paymentGroup: PaymentGroup? = null,
    val paymentMethod: PaymentMethod? = null,
    val miles: Miles? = null,
    val discountCode: DiscountCode? = null,
    val vouchers: List<Voucher> = emptyList(),
    val links: Map<String, Link> = emptyMap(),
)
