/*
 * Tells whether an error text view is the cardNumberError view reached through the holder's
 * binding.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView

internal class CardNumberHolderErrorMatcher(
    private val holder: CheckoutMethodAdapter.CardViewHolder
) : (CheckoutErrorTextView) -> Boolean {

    override fun invoke(element: CheckoutErrorTextView): Boolean {
        return element == holder.binding.cardNumberError
    }
}
