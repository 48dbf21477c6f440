/*
 * Tells whether an error text view is the holderError view reached through the card holder's
 * binding.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView

internal class HolderErrorFallbackMatcher(
    private val holder: CheckoutMethodAdapter.CardViewHolder
) : (CheckoutErrorTextView) -> Boolean {

    override fun invoke(element: CheckoutErrorTextView): Boolean {
        return element == holder.binding.holderError
    }
}
