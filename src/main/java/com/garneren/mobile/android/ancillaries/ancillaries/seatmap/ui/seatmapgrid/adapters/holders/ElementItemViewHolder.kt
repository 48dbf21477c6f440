package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData

/**
 * base item view holder for seatmap model classes
 */
internal abstract class ElementItemViewHolder(itemView: View, tag: String?) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Kept apart from itemView.tag, which bind overwrites; some subclasses pass this value to the
     * SeatMapUtil image lookups.
     */
    val tag: String? = tag
    /**
     * Binds the given element to the item view
     * @param element element data to bind
     * */
    abstract fun bind(element: ElementData)
}
