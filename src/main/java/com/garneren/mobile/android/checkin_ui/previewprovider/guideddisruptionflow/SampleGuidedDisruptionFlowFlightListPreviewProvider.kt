/*
 * Supplies one list of two flight cards for a guided disruption flow preview. Each card is a copy
 * of getSampleFlight() with a few fields overridden. Every field the copy does not name keeps the
 * sample's value, so changing getSampleFlight changes both cards here.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.guideddisruptionflow

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider.getSampleFlight

/**
 * Holds a single list, so previews show both cards together rather than as separate variants.
 */
class SampleGuidedDisruptionFlowFlightListPreviewProvider : PreviewParameterProvider<List<FlightListCardData>> {
    /**
     * The second card models a two-leg journey A to B to C. Each leg's arrival code equals the
     * next leg's departure code, and neither leg has a transfer or stops. It also sets two
     * distinct airlines and a day difference of 1. Both cards set isCancelled to false explicitly.
     */
    override val values: Sequence<List<FlightListCardData>> =
        sequenceOf(
            listOf(
                getSampleFlight().copy(
                    departureDate = "Mon, 31 March",
                    isCancelled = false,
                ),
                getSampleFlight().copy(
                    departureDate = "Tue, 1 Dec",
                    numberOfDistinctAirlines = 2,
                    inboundDateDifferenceInDays = 1,
                    segments =
                        listOf(
                            FlightListCardSegment(
                                hasTransfer = false,
                                stopAtList = emptyList(),
                                departureStopoverCode = "A",
                                arrivalStopoverCode = "B",
                            ),
                            FlightListCardSegment(
                                hasTransfer = false,
                                stopAtList = emptyList(),
                                departureStopoverCode = "B",
                                arrivalStopoverCode = "C",
                            ),
                        ),
                    isCancelled = false,
                ),
            ),
        )
}
