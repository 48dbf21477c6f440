/*
 * Supplies one list of three flight cards for the initial SSCOP flight list preview. Each card is
 * a getSampleFlight() copy with a few overrides: a rebooked flight, an AVAILABLE flight, and a
 * cancelled same-day return.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider.getSampleFlight

class SampleSSCOPInitialFlightListPreviewProvider : PreviewParameterProvider<List<FlightListCardData>> {
    /**
     * Fields not named in copy keep getSampleFlight's values, so edits there change all three
     * cards. The third card is both AVAILABLE and cancelled, which shows how the availability
     * badge and the cancelled state combine on one card.
     */
    override val values: Sequence<List<FlightListCardData>> =
        sequenceOf(
            listOf(
                getSampleFlight().copy(
                    departureDate = "Mon, 31 March",
                    isRebooked = true,
                ),
                getSampleFlight().copy(
                    departureDate = "Mon, 1 April",
                    flightAvailabilityType = FlightAvailabilityTypeEnum.AVAILABLE,
                ),
                getSampleFlight().copy(
                    departureDate = "Mon, 31 March",
                    isSameDayReturn = true,
                    flightAvailabilityType = FlightAvailabilityTypeEnum.AVAILABLE,
                    isCancelled = true,
                ),
            ),
        )
}
