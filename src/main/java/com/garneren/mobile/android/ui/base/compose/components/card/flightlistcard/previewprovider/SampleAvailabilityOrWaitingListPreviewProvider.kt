/*
 * Supplies Compose previews with two selectable, direct variants of the shared sampleFlight: one
 * marked AVAILABLE under code AF and one marked WAITLIST under code KL, so both availability
 * states can be viewed side by side.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData

class SampleAvailabilityOrWaitingListPreviewProvider :
    PreviewParameterProvider<FlightListCardData> {
    /**
     * Every other field, including the single A to B segment, comes from sampleFlight, so edits
     * there change these previews too.
     */
    override val values =
        sequenceOf(
            sampleFlight.copy(
                isDirectFlight = true,
                airlineCode = "AF",
                airlineName = "Sample Airline",
                segmentList = sampleFlight.segmentList,
                availabilityType = FlightAvailabilityTypeEnum.AVAILABLE,
                isFlightSelectable = true
            ),
            sampleFlight.copy(
                isDirectFlight = true,
                airlineCode = "KL",
                airlineName = "Sample Airline",
                segmentList = sampleFlight.segmentList,
                availabilityType = FlightAvailabilityTypeEnum.WAITLIST,
                isFlightSelectable = true
            )
        )
}
