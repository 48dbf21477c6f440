/*
 * Offers all ten sampleFlights as one list value, so the Compose preview receives them together as
 * a single parameter rather than one preview per flight.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

internal class SampleFlightListCardDataListPreviewProvider :
    PreviewParameterProvider<List<FlightListCardData>> {
    override val values: Sequence<List<FlightListCardData>> = sequenceOf(sampleFlights)
}
