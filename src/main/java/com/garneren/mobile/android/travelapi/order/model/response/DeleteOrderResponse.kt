package com.garneren.mobile.android.travelapi.order.model.response

/** What deleting an order gave: done, or the HTTP error. */
sealed class DeleteOrderResponse {
    object Success : DeleteOrderResponse()

    data class Error(val code: Int, val message: String?) : DeleteOrderResponse()
}
