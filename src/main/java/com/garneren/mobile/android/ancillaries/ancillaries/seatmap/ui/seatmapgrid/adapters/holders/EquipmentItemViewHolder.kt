package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.displayedTypeToElementType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapUtil
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapEquipmentBinding

/**
 * item view able to display features equipment on the airplane
 *
 * @param binding default binding associated to the view
 * */
internal class EquipmentItemViewHolder(
    private val binding: SmDefaultItemSeatmapEquipmentBinding,
    viewTag: String?
) : ElementItemViewHolder(binding.root, viewTag) {
    /**
     * Display the data with the appropriate image fetched from the equipment code
     * @param element element data to bind
     * */
    override fun bind(element: ElementData) {
        (element as? ElementData.WingData.EquipmentData)?.apply {
            // Here tag is the holder's viewTag, not itemView.tag; it is passed with the equipment
            // code to pick the image.
            binding.equipmentImage.setImageResource(SeatMapUtil.getSeatTypeDrawable(this.equipmentCode, tag))
            val type = displayedTypeToElementType(this.equipmentCode)
            // For example, size 2, label "L", row 3 and span 4 give "2L-<type>-Width3-Height4".
            itemView.tag = "${this.size}${this.column}-$type-Width${this.row}-Height${this.span}"
        }
    }
}
