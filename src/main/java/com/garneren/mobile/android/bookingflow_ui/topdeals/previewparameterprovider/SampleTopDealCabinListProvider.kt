/*
 * Feeds Compose previews one cabin list holding a selected and an unselected entry, so both visual
 * states render together in a single preview.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues

/**
 * Sample [PreviewParameterProvider] that provides a [TopDealCabin] list for use in Compose previews.
 */
internal class SampleTopDealCabinListProvider : PreviewParameterProvider<List<TopDealCabin>> {
    /**
     * The sequence has one element, so each preview using this provider renders once, and each
     * entry's name states which selection state it shows.
     */
    override val values: Sequence<List<TopDealCabin>> = sequenceOf(
        listOf(
            TopDealCabin(
                cabin = TopDealPairValues(
                    name = "Selected",
                    code = "E"
                ),
                selected = true
            ),
            TopDealCabin(
                cabin = TopDealPairValues(
                    name = "Unselected",
                    code = "P"
                ),
                selected = false
            )
        )
    )
}
