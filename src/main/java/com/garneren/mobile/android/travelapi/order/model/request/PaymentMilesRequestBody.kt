package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class PaymentMilesRequestBody
 *  [miles]: This represents miles
 */
data class PaymentMilesRequestBody(
    val miles: RequestMiles? = null
)
