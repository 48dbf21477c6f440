package com.dorvomex.sdk.llprivate.multipoint

import androidx.recyclerview.widget.RecyclerView

/**
 * Interface between any Activity and a RecyclerView starting a drag operation
 * - this activity tells the view to modify the model based on the view interaction.
 */
interface OnDragListener {
    /**
     * Called when a view item on the list is being dragged
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)

    /**
     * Called when a view is done dragging and either swap or dismiss have been called.
     */
    fun onEndSuccessfulDrag()
}
