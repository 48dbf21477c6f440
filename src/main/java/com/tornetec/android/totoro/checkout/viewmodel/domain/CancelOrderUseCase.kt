/*
 * Cancels an order through the repository's deleteOrder call and reports progress through
 * caller-supplied callbacks: onStart runs first, then exactly one of onSuccess or onError. A
 * missing link or a null response is reported with code -1.
 */
package com.tornetec.android.totoro.checkout.viewmodel.domain

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.order.IOrderRepository
import com.garneren.mobile.android.travelapi.order.model.response.DeleteOrderResponse

class CancelOrderUseCase(
    private val orderRepository: IOrderRepository
) {
    suspend fun cancel(
        deleteLink: String?,
        onStart: () -> Unit,
        onSuccess: suspend () -> Unit = {},
        onError: suspend (code: Int, message: String) -> Unit = { _, _ -> }
    ) {
        onStart()

        if (!deleteLink.isNotNullOrEmpty()) {
            onError(-1, "Error while cancelling order:- deleteLink is null or empty")
            return
        }

        when (val deleteOrderResponse = orderRepository.deleteOrder(deleteLink)) {
            DeleteOrderResponse.Success -> {
                onSuccess()
            }

            is DeleteOrderResponse.Error -> {
                val code = deleteOrderResponse.code
                val message = deleteOrderResponse.message
                // A null message from the response becomes an empty string, so onError always
                // receives non-null text.
                onError(code, message.orEmpty())
            }

            null -> onError(-1, "Error while cancelling order:- response is null")
        }
    }
}
