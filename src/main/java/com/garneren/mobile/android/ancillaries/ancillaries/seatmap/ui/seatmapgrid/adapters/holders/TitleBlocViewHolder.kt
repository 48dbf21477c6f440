package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapTitleBlocBinding

/**
 * View holder with the TitleBloc TextView instance to display upperdeck mention on the airplane
 *
 * @param binding default binding associated to the view
 */
internal class TitleBlocViewHolder(
    binding: SmDefaultItemSeatmapTitleBlocBinding,
    viewTag: String?
) : ElementItemViewHolder(binding.root, viewTag) {

    private val titleText = binding.itemTitleBlocName

    /**
     * Displays the upper deck title when needed and adapts the item height
     * @param element element data to bind
     * */
    override fun bind(element: ElementData) {
        with(itemView) {
            (element as? ElementData.TitleBlocData)?.apply {
                // Only the exact text "UPPERDECK" shows the localized upper deck title; any other
                // value clears it.
                titleText.text = if (this.text == "UPPERDECK") {
                    context.getString(R.string.sm_upper_deck)
                } else {
                    ""
                }
                // Edits the existing layout params in place; bold picks the larger height.
                layoutParams.apply {
                    val dimen = resources.getDimension(
                        if (isBold) {
                            R.dimen.sm_title_bloc_height_large
                        } else {
                            R.dimen.sm_title_bloc_height
                        }
                    )

                    // getDimension returns pixels as a float; toInt truncates it.
                    height = dimen.toInt()
                }
            }
            // This tag is set on every bind, even when the element is not TitleBlocData.
            tag = "TITLE"
        }
    }
}
