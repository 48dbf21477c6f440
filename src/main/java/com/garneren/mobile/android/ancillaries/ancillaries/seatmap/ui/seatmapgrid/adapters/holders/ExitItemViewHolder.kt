package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import android.view.View

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData

/**
 * Simple view holder for an exit cell of the seat map
 */
internal class ExitItemViewHolder(itemView: View, tag: String?) : ElementItemViewHolder(itemView, tag) {
    /**
     * Nothing to bind on an exit view holder, only the view tag is set
     * */
    override fun bind(element: ElementData) {
        // The element's content is ignored; the fixed tag is the only output.
        itemView.tag = "EXIT"
    }
}
