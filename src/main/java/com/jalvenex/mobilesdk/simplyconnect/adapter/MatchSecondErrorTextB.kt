/*
 * Tests a CheckoutErrorTextView against the cardCvvError view of the captured binding and returns
 * true only on an equal match, false otherwise.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView
import com.jalvenex.mobilesdk.simplyconnect.databinding.ListItemCheckoutUpoCardBinding

internal class MatchSecondErrorTextB(private val binding: ListItemCheckoutUpoCardBinding) :
  (CheckoutErrorTextView) -> Boolean {

  override fun invoke(checkoutErrorTextView: CheckoutErrorTextView): Boolean =
    checkoutErrorTextView == binding.cardCvvError
}
