package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapColumnBinding

/**
 * Column TextView to display the column name
 *
 * @param binding default binding associated to the view
 */
internal class ColumnItemViewHolder(
    binding: SmDefaultItemSeatmapColumnBinding,
    viewTag: String?
) : ElementItemViewHolder(binding.root, viewTag) {

    private val columnNameText = binding.itemColumnName

    override fun bind(element: ElementData) {
        (element as? ElementData.ColumnData)?.apply {
            // Elements that are not ColumnData are ignored, so the text and tag from the previous
            // bind stay in place.
            columnNameText.text = column
            itemView.tag = "COLUMN"
        }
    }
}
