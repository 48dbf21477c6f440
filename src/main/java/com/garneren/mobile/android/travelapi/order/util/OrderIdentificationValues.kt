/*
 * Groups the values identifying one order; only orderIdentification is required.
 */
package com.garneren.mobile.android.travelapi.order.util

data class OrderIdentificationValues(
    val orderIdentification: String,
    val bookingCode: String?,
    val lastName: String?,
    val conversationStateId: String?
)
