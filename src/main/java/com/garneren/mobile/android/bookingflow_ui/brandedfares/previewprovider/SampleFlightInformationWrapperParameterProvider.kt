/*
 * Feeds Compose previews a single flight-information wrapper. The wrapper pairs one default-built
 * itinerary with the shared sample flight list.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider.getSampleFlights

class SampleFlightInformationWrapperParameterProvider : PreviewParameterProvider<FlightInformationWrapper> {

    /**
     * Connection and FlightProduct are built with their default constructors, segmentNumber is 0,
     * and the flight list comes from the sequence returned by getSampleFlights, converted with
     * toList.
     */
    private val flightInformationWrapper = FlightInformationWrapper(
        flightInformation = FlightInformation(
            itinerary = Connection(),
            brandDetails = FlightProduct(),
            segmentNumber = 0,
            flowType = FlowType.EBT
        ),
        flightList = getSampleFlights().toList()
    )

    /**
     * There is one value, so previews render once.
     */
    override val values = sequenceOf(flightInformationWrapper)
}
