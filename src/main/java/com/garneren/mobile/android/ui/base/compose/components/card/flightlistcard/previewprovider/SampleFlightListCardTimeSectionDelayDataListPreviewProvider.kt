/*
 * Feeds a preview four time sections that share the same times and dates but vary which scheduled
 * local times are present, one value per rendering.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData

/**
 * Provides sample [FlightListCardTimeSectionData] with varying scheduled times for previews.
 */
class SampleFlightListCardTimeSectionDelayDataListPreviewProvider : PreviewParameterProvider<FlightListCardTimeSectionData> {

    override val values: Sequence<FlightListCardTimeSectionData>
        get() = delayDataSequence.asSequence()

    /**
     * Both scheduled times are set, each 45 minutes after the actual one (15h45 vs 15h00, 16h45 vs
     * 16h00); the other entries are copies of this one.
     */
    private val baseData = FlightListCardTimeSectionData(
            departureTime = "15h00",
            inboundDateDifferenceInDays = 2000,
            arrivalTime = "16h00",
            arrivalDateWithDay = "18 Fri",
            arrivalDateDifferenceInDays = 1,
        scheduledLocalDepartureTime = "15h45",
        scheduledLocalArrivalTime = "16h45",
        )

    /**
     * Order: both scheduled times, neither, departure only (15h10), arrival only (16h10).
     */
    private val delayDataSequence = listOf(
        baseData,
        baseData.copy(scheduledLocalDepartureTime = null, scheduledLocalArrivalTime = null),
        baseData.copy(scheduledLocalDepartureTime = "15h10", scheduledLocalArrivalTime = null),
        baseData.copy(scheduledLocalDepartureTime = null, scheduledLocalArrivalTime = "16h10")
    )
}
