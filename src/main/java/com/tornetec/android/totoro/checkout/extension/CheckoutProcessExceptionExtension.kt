/*
 * Helpers for checkout failures: one lowercases the error code, falling back to the message when
 * the code is null. The other flags the four exception subtypes treated as blocking.
 */
package com.tornetec.android.totoro.checkout.extension

import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException

fun CheckoutProcessException.getLowerCaseMessage(): String? {
    return (code ?: message)?.lowercase()
}

fun CheckoutProcessException.isBlockingException(): Boolean {
    return this is CheckoutProcessException.OrderLocked
            || this is CheckoutProcessException.FraudPaymentError
            || this is CheckoutProcessException.OrderNotFound
            || this is CheckoutProcessException.FatalError
}
