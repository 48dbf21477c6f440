/*
 * Supplies one hard-coded FlightInformationWrapper to Compose previews through
 * PreviewParameterProvider. The domain side uses default-constructed API objects, and the card
 * side holds ready-formatted display strings, so previews render without any network or mapping
 * step.
 */
package com.synofen.android.trinity.bookingflow_ui.brandedfares.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardSegment
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightInformationWrapper

class SampleFlightInformationWrapperParameterProvider: PreviewParameterProvider<FlightInformationWrapper> {

    /**
     * The card describes a round trip from AMS to CDG and back, with connectionsCount 1 and two
     * segments with empty iataList. The unnamed 0 is passed positionally between departureDate and
     * departureTime. The information part uses an empty Connection and FlightProduct at
     * connectionIndex 0 in the EBT flow.
     */
    private val flightWrapper = FlightInformationWrapper(
        information = FlightInformation(
            connection = Connection(),
            flightProduct = FlightProduct(),
            connectionIndex = 0,
            type = FlowType.EBT
        ),
        data = FlightListCardData(
            isOperatedByKL = true,
            durationDays = "00:10",
            departureDate = "22 Fri",
            0,
            departureTime = "11:04",
            airlineCode = "KL",
            connectionsCount = 1,
            connections = listOf(
            FlightListCardSegment(
                connectionExist = false,
                iataList = listOf(),
                depCode = "AMS",
                arrCode = "CDG"
                ),
                FlightListCardSegment(
                    connectionExist = false,
                    iataList = listOf(),
                    depCode = "CDG",
                    arrCode = "AMS"
                )
            ),
            totalDuration = "17h43"
        )
    )

    /**
     * A one-element sequence, so each preview bound to this provider is drawn exactly once.
     */
    override val values: Sequence<FlightInformationWrapper> = sequenceOf(flightWrapper)
}
