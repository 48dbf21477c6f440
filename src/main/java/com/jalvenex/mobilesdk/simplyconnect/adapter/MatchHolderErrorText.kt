/*
 * Predicate that is true only for the expiration error view of the holder's binding, which is read
 * again on every call.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView

internal class MatchHolderErrorText(
  private val holder: CheckoutMethodAdapter.UPOCardViewHolder,
) : (CheckoutErrorTextView) -> Boolean {

  override fun invoke(checkoutErrorTextView: CheckoutErrorTextView): Boolean =
    checkoutErrorTextView == holder.binding.cardExpirationError
}
