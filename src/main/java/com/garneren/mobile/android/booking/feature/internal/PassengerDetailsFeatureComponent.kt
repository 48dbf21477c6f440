/*
 * Implements the payment-links contract without holding any state, sending each call straight on
 * to OrderComponent.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse

/**
 * Delegates calls to the Order API component.
 */
class PassengerDetailsFeatureComponent : IPassengerDetailsFeatureComponent {

    /**
     * Arguments go through unchanged and in the same order, and nothing is caught here. The
     * response, or any exception from OrderComponent, reaches the caller as it is.
     */
    override suspend fun getPaymentLinks(
        recordLocator: String,
        orderCreationMarket: String,
        request: PassengerFieldsRequest
    ): PaymentLinksResponse = OrderComponent.postFilledPassengerFields(recordLocator, orderCreationMarket, request)
}
