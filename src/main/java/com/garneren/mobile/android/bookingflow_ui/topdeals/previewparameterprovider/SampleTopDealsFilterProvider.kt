package com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters

/**
 * Sample [PreviewParameterProvider] that provides a [TopDealsFilters] configuration for use in Compose previews.
 */
internal class SampleTopDealsFilterProvider: PreviewParameterProvider<TopDealsFilters> {

    /**
     * Each list holds a single entry marked as selected, so previews show the selected state for
     * both trip type and cabin.
     */
    private val filters = TopDealsFilters(
        numberOfStop =  2,
        tripTypes = listOf(
            TopDealTripType(
                value = TopDealPairValues(
                    label = "All Trip Type",
                    key = "ALL"
                ),
                isSelectedTripType = true
            )
        ),
        cabins = listOf(
            TopDealCabin(
                value = TopDealPairValues(
                    label = "Premium",
                    key = "PRE"
                ),
                isSelectedCabin = true
            )
        )
    )
    /**
     * Only one configuration, so each preview using this provider renders once.
     */
    override val values: Sequence<TopDealsFilters> = sequenceOf(
        filters
    )

}
