/*
 * Bundles an order response with its conversation state id into one value.
 */
package com.garneren.mobile.android.booking.feature.internal.model

import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response

internal data class CallOrderResponseWrapper(
    val postOrderResponse: OrderV2Response,
    val conversationStateId: String,
)
