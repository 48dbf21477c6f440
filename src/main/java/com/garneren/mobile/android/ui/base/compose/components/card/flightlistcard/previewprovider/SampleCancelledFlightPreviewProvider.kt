/*
 * Provides two cancelled variants of sampleFlight for Compose previews, which differ only in
 * airline code and name.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

class SampleCancelledFlightPreviewProvider : PreviewParameterProvider<FlightListCardData> {
    /**
     * The first entry repeats sampleFlight's own KL code and Demo Airline name, so isCancelled is
     * its only change from the base.
     */
    override val values =
        sequenceOf(
            sampleFlight.copy(
                airlineCode = "KL",
                airlineName = "Demo Airline",
                isCancelled = true
            ),
            sampleFlight.copy(
                airlineCode = "AF",
                airlineName = "Sample Airline",
                isCancelled = true
            )
        )
}
