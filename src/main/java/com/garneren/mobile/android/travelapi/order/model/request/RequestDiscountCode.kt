package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestDiscountCode
 *  [code]: This represents the code
 */
data class RequestDiscountCode(
    val code: String
)
