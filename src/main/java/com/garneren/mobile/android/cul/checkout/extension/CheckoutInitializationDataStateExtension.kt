/*
 * Builds order identification values from an order ID plus the booking data held in checkout
 * state, and accepts a missing state.
 */
package com.garneren.mobile.android.cul.checkout.extension

import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues

/**
 * Converts a [CheckoutInitializationDataState] to a [OrderIdentificationValues] object.
 * */
fun CheckoutInitializationDataState?.toOrderIdentificationValues(orderId: String): OrderIdentificationValues {
    // A null receiver gives a null booking code and last name, and a null state or null
    // conversation ID becomes an empty string.
    return OrderIdentificationValues(
        orderId,
        bookingCode = this?.bookingCode,
        lastName = this?.lastName,
        conversationStateId = this?.conversationStateId ?: ""
    )
}
