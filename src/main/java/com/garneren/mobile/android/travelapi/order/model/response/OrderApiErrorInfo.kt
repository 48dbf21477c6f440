/*
 * Groups the order API's error list, payment-method error and named links; an empty collection or
 * null marks a missing part.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class OrderApiErrorInfo(
    val errorList: List<OrderApiError> = emptyList(),
    val paymentMethod: OrderApiPaymentMethodError? = null,
    val links: Map<String, Link> = emptyMap()
)
