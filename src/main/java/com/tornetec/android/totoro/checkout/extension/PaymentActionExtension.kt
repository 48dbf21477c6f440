package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.PaymentAction

/**
 * Checks if the current payment method is PIX and is currently selected.
 *
 * This extension function determines if the payment method option available for the action is PIX,
 * and whether it is currently selected by the user.
 *
 * @param currentSelectedMethod The payment method currently selected by the user.
 * @return `true` if the payment method is PIX, is available in the action,
 *         and is currently selected by the user; `false` otherwise.
 */
fun PaymentAction.isPixPaymentActive(currentSelectedMethod: String): Boolean {
    // Both checks ignore case, so "pix" or "Pix" also match; the action's own type and the user's
    // current selection must both be PIX.
    return paymentMethodType.equals("PIX", ignoreCase = true) && currentSelectedMethod.equals("PIX", ignoreCase = true)
}
