/*
 * Provides two empty alternative flight list states that differ only in message text and in
 * whether the clear-filters button is shown. This lets the no-results layout be previewed with and
 * without that button.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class AlternativeFlightListPreviewProvider : PreviewParameterProvider<AlternativeFlightListPreviewData> {
    /**
     * A getter, so each read builds a fresh sequence.
     */
    override val values
        get() =
            sequenceOf(
                AlternativeFlightListPreviewData(
                    alternateFlightList = emptyList(),
                    noFlightsMessage = "No alternative flights available.",
                    showClearFiltersButton = false,
                ),
                AlternativeFlightListPreviewData(
                    alternateFlightList = emptyList(),
                    noFlightsMessage = "No flights found. Adjust your filters for more results.",
                    showClearFiltersButton = true,
                ),
            )
}
