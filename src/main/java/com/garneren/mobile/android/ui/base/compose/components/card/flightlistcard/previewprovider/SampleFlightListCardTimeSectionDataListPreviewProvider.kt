/*
 * Feeds a preview one list holding two time rows: 11h00 to 12h00 arriving the same day (difference
 * 0), and 13h00 to 15h00 arriving three days later.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData

/**
 * Provides sample lists of [FlightListCardTimeSectionData] for previews.
 */
class SampleFlightListCardTimeSectionDataListPreviewProvider : PreviewParameterProvider<List<FlightListCardTimeSectionData>> {

    /**
     * asSequence turns the outer list into one preview value per inner list. With a single inner
     * list, the preview renders once with both rows. The getter reads the field only after it is
     * initialized.
     */
    override val values: Sequence<List<FlightListCardTimeSectionData>>
        get() = timeSectionDataList.asSequence()

    // Sample data generator
    private val timeSectionDataList = listOf(
        listOf(
            FlightListCardTimeSectionData(
                departureTime = "11h00",
                inboundDateDifferenceInDays = 1000,
                arrivalTime = "12h00",
                arrivalDateWithDay = "12 Fri",
                arrivalDateDifferenceInDays = 0
            ),
            FlightListCardTimeSectionData(
                departureTime = "13h00",
                inboundDateDifferenceInDays = 2000,
                arrivalTime = "15h00",
                arrivalDateWithDay = "18 Fri",
                arrivalDateDifferenceInDays = 3
            )
        )
    )
}
