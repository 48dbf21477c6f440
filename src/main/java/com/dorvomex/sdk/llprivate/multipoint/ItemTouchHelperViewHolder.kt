package com.dorvomex.sdk.llprivate.multipoint

/**
 * Interface to notify an ItemTouchHelper viewHolders of relevant callbacks
 */
interface ItemTouchHelperViewHolder {

    /**
     * Called when the ItemTouchHelper first registers an item as being moved or swiped. Implementations
     * can use this method to modify an item view for selection.
     * <p>
     * ItemTouchHelper calls the corresponding ViewHolder's [.onItemSelected] callback
     * automatically when the active state changes.
     */
    fun onItemSelected()

    /**
     * Called when the ItemTouchHelper has completed the move/swipe, and the active item state should be
     * cleared.
     * <p>
     * ItemTouchHelper calls the corresponding ViewHolder's [.onItemClear] callback
     * automatically when the active state becomes idle.
     */
    fun onItemClear()
}
