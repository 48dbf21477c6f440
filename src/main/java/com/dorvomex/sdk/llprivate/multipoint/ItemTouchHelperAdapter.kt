package com.dorvomex.sdk.llprivate.multipoint

/**
 * Interface between RecyclerView Adapter and Touch Helper
 */
interface ItemTouchHelperAdapter {
    /**
     * Returns true once the item has moved to toPosition.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
