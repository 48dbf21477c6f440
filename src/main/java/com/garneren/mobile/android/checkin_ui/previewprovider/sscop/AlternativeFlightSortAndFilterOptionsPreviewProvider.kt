/*
 * Provides three sort-and-filter bar states, with zero, one and two active filters.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class AlternativeFlightSortAndFilterOptionsPreviewProvider : PreviewParameterProvider<AlternativeFlightSortAndFilterOptionsPreviewData> {
    /**
     * Built anew on each read. filterText is written by hand to match activeFilterCount: "Filter"
     * at 0 and "Filter (n)" otherwise. Nothing derives one from the other, so keep them in step.
     */
    override val values
        get() =
            sequenceOf(
                AlternativeFlightSortAndFilterOptionsPreviewData(
                    sortDescription = "Recommended",
                    filterText = "Filter",
                    activeFilterCount = 0,
                ),
                AlternativeFlightSortAndFilterOptionsPreviewData(
                    sortDescription = "Departure time",
                    filterText = "Filter (1)",
                    activeFilterCount = 1,
                ),
                AlternativeFlightSortAndFilterOptionsPreviewData(
                    sortDescription = "Recommended",
                    filterText = "Filter (2)",
                    activeFilterCount = 2,
                ),
            )
}
