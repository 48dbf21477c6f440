/*
 * Wraps SeatMapActivity as a function value. Invoking it with a cart response, which may be null,
 * forwards it unchanged to the activity's onCartReceived.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

internal class SeatMapActivityCartReceiver(private val activity: SeatMapActivity) : (CartResponse?) -> Unit {
    override fun invoke(response: CartResponse?) {
        onCartReceived(response)
    }

    fun onCartReceived(response: CartResponse?) {
        activity.onCartReceived(response)
    }
}
