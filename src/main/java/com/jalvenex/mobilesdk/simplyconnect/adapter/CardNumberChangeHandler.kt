/*
 * Reacts to card number edits for one card row in the adapter.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.CheckoutI18N
import com.jalvenex.mobilesdk.core.model.InputError

internal class CardNumberChangeHandler(
    private val holder: CheckoutMethodAdapter.CardViewHolder,
    private val item: CheckoutMethodBaseListItem,
    private val inputErrors: InputError.Companion,
    private val position: Int,
    private val adapter: CheckoutMethodAdapter
) : (String, Boolean) -> Unit {

    override fun invoke(text: String, isValid: Boolean) {
        onCardNumberChanged(text, isValid)
    }

    private fun onCardNumberChanged(text: String, isValid: Boolean) {
        // Valid input sets the number errors on the holder and empties the blocked-card text in
        // CheckoutI18N, which is read through the class rather than per row; the cast throws if
        // item is not a CheckoutMethodListItem.
        if (isValid) {
            holder.setError(item as CheckoutMethodListItem, inputErrors.numberErrors)
            CheckoutI18N.cardBlockedConstructed = ""
        }
        // Runs for valid and invalid input alike, passing isValid on so the holder can decide what
        // to update.
        holder.updateCardNumber(position = position, item = item, adapter = adapter, isValid = isValid)
    }
}
