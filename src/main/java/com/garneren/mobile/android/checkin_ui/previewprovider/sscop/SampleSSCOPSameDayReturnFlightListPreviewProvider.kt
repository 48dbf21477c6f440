/*
 * Builds one list with an outbound and a return flight on the same date for a same-day return
 * preview. The first goes AMS to LHR from 08:30 to 10:00, and the return goes LHR to AMS from
 * 14:00 to 16:30, leaving four hours between arrival and departure. Both cards replace the
 * sample's segments with a single leg without a transfer, and both turn on
 * isFlightCardRowButtonToBeDisplayed. The times and dates are plain display strings and are not
 * parsed here.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider.getSampleFlight

/**
 * Holds a single list, so the outbound and return cards render together in one preview.
 */
class SampleSSCOPSameDayReturnFlightListPreviewProvider : PreviewParameterProvider<List<FlightListCardData>> {
    /**
     * Only the return card sets flightAvailabilityType to AVAILABLE; the outbound keeps the
     * sample's value. Neither card sets isSameDayReturn, and the segments omit stopAtList, so
     * those come from getSampleFlight and the FlightListCardSegment defaults.
     */
    override val values: Sequence<List<FlightListCardData>> =
        sequenceOf(
            listOf(
                getSampleFlight().copy(
                    departureTime = "08:30",
                    departureDate = "Wed, 10 April",
                    arrivalTime = "10:00",
                    segments = listOf(
                        FlightListCardSegment(
                            hasTransfer = false,
                            departureStopoverCode = "AMS",
                            arrivalStopoverCode = "LHR",
                        ),
                    ),
                    isCancelled = false,
                    isFlightCardRowButtonToBeDisplayed = true,
                ),
                getSampleFlight().copy(
                    departureTime = "14:00",
                    departureDate = "Wed, 10 April",
                    arrivalTime = "16:30",
                    segments = listOf(
                        FlightListCardSegment(
                            hasTransfer = false,
                            departureStopoverCode = "LHR",
                            arrivalStopoverCode = "AMS",
                        ),
                    ),
                    flightAvailabilityType = FlightAvailabilityTypeEnum.AVAILABLE,
                    isCancelled = false,
                    isFlightCardRowButtonToBeDisplayed = true,
                ),
            ),
        )
}
