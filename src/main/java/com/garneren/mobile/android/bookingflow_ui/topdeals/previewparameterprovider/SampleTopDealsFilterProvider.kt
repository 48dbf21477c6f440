/*
 * Feeds Compose previews one filter state with a single selected trip type and a single selected
 * cabin class.
 */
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
     * filterNumber is a literal and is not derived from the lists below, so adding or removing
     * entries in those lists leaves it at 2 unless it is changed by hand.
     */
    private val filters = TopDealsFilters(
        filterNumber =  2,
        tripTypeValues = listOf(
            TopDealTripType(
                tripType = TopDealPairValues(
                    name = "All Trip Type",
                    code = "ALL"
                ),
                selected = true
            )
        ),
        cabinClassValues = listOf(
            TopDealCabin(
                cabin = TopDealPairValues(
                    name = "Premium",
                    code = "PRE"
                ),
                selected = true
            )
        )
    )
    /**
     * The sequence has a single element, so each preview using this provider renders once with
     * this filter state.
     */
    override val values: Sequence<TopDealsFilters> = sequenceOf(
        filters
    )

}
