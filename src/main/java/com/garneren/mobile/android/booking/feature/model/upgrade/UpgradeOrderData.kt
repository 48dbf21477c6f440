package com.garneren.mobile.android.booking.feature.model.upgrade

import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response

/**
 * The order created for a cabin upgrade, with the shopping cart's resource key it was made from.
 */
data class UpgradeOrderData(
    val resourceKey: String?,
    val postOrderResponse: OrderV2Response,
) {
    val orderId: String?
        get() = postOrderResponse.order?.orderId

    val orderResponse: OrderV2Response
        get() = postOrderResponse
}
