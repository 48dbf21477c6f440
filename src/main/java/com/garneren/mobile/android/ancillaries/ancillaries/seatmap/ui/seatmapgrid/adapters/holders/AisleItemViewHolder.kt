package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapAisleBinding

/**
 * Aisle TextView to display either row number if highlighted, or empty if none
 *
 * @param binding default binding associated to the view
 */
internal class AisleItemViewHolder(
    binding: SmDefaultItemSeatmapAisleBinding,
    viewTag: String?
) : ElementItemViewHolder(binding.root, viewTag) {

    private val rowNumberText = binding.itemRowNumber

    /**
     * Displays the row number of a highlighted aisle with a position, else an empty text
     * @param element element data to bind
     * */
    override fun bind(element: ElementData) {
        (element as? ElementData.AisleData)?.apply {
            // The row number shows only when the aisle is highlighted and has a position;
            // otherwise the text is cleared, so a recycled view never keeps an old number.
            rowNumberText.text = if (this.position != null && isHighlighted) this.position.toString() else ""
            // Only AisleData sets the tag; other element types leave the view untouched.
            itemView.tag = "ROW"
        }
    }
}
