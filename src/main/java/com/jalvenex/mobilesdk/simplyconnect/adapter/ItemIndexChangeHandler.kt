/*
 * Passes each new item index straight to the card holder's updateItemIndex, with no checks of its
 * own.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

internal class ItemIndexChangeHandler(
    private val holder: CheckoutMethodAdapter.CardViewHolder
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        onItemIndexChanged(index)
    }

    private fun onItemIndexChanged(index: Int) {
        holder.updateItemIndex(index)
    }
}
