package com.tornetec.android.totoro.checkout.viewmodel

import com.garneren.mobile.android.travelapi.order.enum_.OrderAPIEndPoint
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException

/**
 * Resets the check-in window after a failed order deletion, or throws the failure as an
 * [OrderApiException] outside the check-in window.
 */
suspend fun navigateBackFromPaymentFailure(
    isInCheckInWindow: Boolean,
    checkoutViewModel: CheckoutViewModel,
    conversationId: String,
    ordersErrorCode: Int,
    detailedOrderException: String
) {
    // Inside the window the failure is not raised; only the reset runs.
    if (isInCheckInWindow) {
        checkoutViewModel.checkInWindowReset(conversationId)
    } else {
        // The endpoint is always reported as order deletion, whatever produced the code and
        // message.
        throw OrderApiException(
            code = ordersErrorCode,
            message = detailedOrderException,
            apiName = OrderAPIEndPoint.DELETE_ORDER.apiName
        )
    }
}
