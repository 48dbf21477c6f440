/*
 * Shows the expiry errors from InputError on a UPOCardViewHolder and then, unless
 * keepSelectionUnchanged is true, moves the adapter selection to this position. The item is cast
 * to CheckoutMethodListItem, so any other item type throws.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.InputError

internal class ExpiryErrorsListener(
  private val holder: CheckoutMethodAdapter.UPOCardViewHolder,
  private val item: CheckoutMethodBaseListItem,
  private val inputErrors: InputError.Companion,
  private val position: Int,
  private val adapter: CheckoutMethodAdapter,
) : (String, Boolean) -> Unit {

  override fun invoke(fieldName: String, keepSelectionUnchanged: Boolean) {
    holder.showErrors(item as CheckoutMethodListItem, inputErrors.expiryErrors)
    if (!keepSelectionUnchanged) holder.updateSelection(position, item, adapter)
  }
}
