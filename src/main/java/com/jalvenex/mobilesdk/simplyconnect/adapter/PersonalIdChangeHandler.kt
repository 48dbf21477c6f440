/*
 * Handles personal ID edits in one card row.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.InputError

internal class PersonalIdChangeHandler(
    private val holder: CheckoutMethodAdapter.CardViewHolder,
    private val item: CheckoutMethodBaseListItem,
    private val inputErrors: InputError.Companion,
    private val position: Int,
    private val adapter: CheckoutMethodAdapter
) : (String, Boolean) -> Unit {

    override fun invoke(text: String, isValid: Boolean) {
        onPersonalIdChanged(text, isValid)
    }

    private fun onPersonalIdChanged(text: String, isValid: Boolean) {
        // Sets the personal ID errors on every edit, valid or not; the cast throws if item is not
        // a CheckoutMethodListItem.
        holder.setError(item as CheckoutMethodListItem, inputErrors.personalIDErrors)
        // Only invalid input asks the holder to update the field at the position stored in this
        // handler.
        if (!isValid) {
            holder.updateField(position = position, item = item, adapter = adapter)
        }
    }
}
