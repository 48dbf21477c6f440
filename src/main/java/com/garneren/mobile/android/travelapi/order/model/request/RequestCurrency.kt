package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestCurrency
 *  [currencyCode]: This represents the currencyCode
 */
data class RequestCurrency(
    val currencyCode: String
)
