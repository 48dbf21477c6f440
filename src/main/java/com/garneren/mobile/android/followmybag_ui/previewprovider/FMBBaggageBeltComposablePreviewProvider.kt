/*
 * Supplies one FlightLegDataUI sample to Compose previews through PreviewParameterProvider, so the
 * tooling renders a single baggage-belt preview with the bag available and belt "14".
 */
package com.garneren.mobile.android.followmybag_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI

class FMBBaggageBeltComposablePreviewProvider : PreviewParameterProvider<FlightLegDataUI> {
    override val values: Sequence<FlightLegDataUI> = sequenceOf(
        FlightLegDataUI(
            isBaggageAvailable = true,
            isBaggageDroppedAtFinalDeparture = false,
            baggageBelt = "14",
            connectionTime = 20,
            gapBetweenFlights = 1
        )
    )
}
