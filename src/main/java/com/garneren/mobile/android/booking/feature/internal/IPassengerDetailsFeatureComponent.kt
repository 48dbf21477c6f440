/*
 * Defines the contract that turns a record locator, an order creation market and a passenger
 * fields request into payment links.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse

/**
 * All arguments and the result are non-null, so implementations can only report failure by
 * throwing.
 */
interface IPassengerDetailsFeatureComponent {
    /** Returns payment links from Order API. */
    suspend fun getPaymentLinks(
        recordLocator: String,
        orderCreationMarket: String,
        request: PassengerFieldsRequest
    ): PaymentLinksResponse
}
