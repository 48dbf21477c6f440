package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import android.view.View

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData

/**
 * ViewHolder for an empty cell of the seat map
 */
internal class EmptyItemViewHolder(itemView: View, tag: String?) : ElementItemViewHolder(itemView, tag) {
    /**
     * Nothing to bind on an empty view holder, only the view tag is set
     * */
    override fun bind(element: ElementData) {
        // The element's content is ignored, so any ElementData type binds here; the fixed tag is
        // the only output.
        itemView.tag = "EMPTY"
    }
}
