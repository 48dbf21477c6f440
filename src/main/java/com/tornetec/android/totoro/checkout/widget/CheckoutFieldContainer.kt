package com.tornetec.android.totoro.checkout.widget

import android.content.Context

/**
 * A payment method input field drawn in the payment method row: its current value, the format
 * error it shows for that value, and the validity check run before paying.
 */
abstract class CheckoutFieldContainer {

    abstract val value: String

    /**
     * The message for the current value, or null when it is well formed.
     */
    abstract fun checkFormatError(context: Context): String?

    /**
     * Shows the field's error, if any, and tells whether the value can be sent.
     */
    abstract fun checkValidity(): Boolean

    abstract fun requestFocus()
}
