/*
 * Reports whether Pix is in play: both this action's payment method type and the currently
 * selected method must equal "PIX", ignoring case.
 */
package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.models.CheckoutAdyenPaymentAction

internal fun CheckoutAdyenPaymentAction.isPixPaymentSelected(currentSelectedMethod: String): Boolean {
    val isPixPayment = paymentMethodType.equals(CHECKOUT_ADYEN_PIX_TYPE_CODE, true)
    val isPixSelected = currentSelectedMethod.equals(CHECKOUT_ADYEN_PIX_TYPE_CODE, true)
    return isPixPayment && isPixSelected
}

private const val CHECKOUT_ADYEN_PIX_TYPE_CODE = "PIX"
