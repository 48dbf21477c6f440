package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Resume Payment Request Body
 */
data class ResumePaymentRequestBody(
    val redirectResult : String? = null,
    val actionResponse : String? = null
)
