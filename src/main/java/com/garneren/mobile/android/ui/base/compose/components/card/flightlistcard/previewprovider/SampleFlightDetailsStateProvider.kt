/*
 * Feeds a Compose preview with one successful flight details state built from the shared
 * timelineSections sample.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.util.timelineSections

internal class SampleFlightDetailsStateProvider :
    PreviewParameterProvider<FlightDetailsState.Success> {
    /**
     * The duration is passed as the already formatted text "3h00", so no numeric duration is
     * formatted on this path.
     */
    override val values: Sequence<FlightDetailsState.Success> =
        sequenceOf(
            FlightDetailsState.Success(
                timelineSectionItems = timelineSections,
                duration =
                FlightDetailsState.Success.FlightDetailsDuration(durationFromOrder = "3h00")
            )
        )
}
