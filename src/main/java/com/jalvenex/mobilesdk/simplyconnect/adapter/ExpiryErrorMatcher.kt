/*
 * Tells whether an error text view is the expiryError view of the given card item binding; any
 * other view gives false.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemCheckoutCardBinding

internal class ExpiryErrorMatcher(
    private val binding: ListItemCheckoutCardBinding
) : (CheckoutErrorTextView) -> Boolean {

    override fun invoke(element: CheckoutErrorTextView): Boolean {
        return element == binding.expiryError
    }
}
