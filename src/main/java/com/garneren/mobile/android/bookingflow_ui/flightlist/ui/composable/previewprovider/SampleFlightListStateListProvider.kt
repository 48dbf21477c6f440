/*
 * Provides Compose previews with one list that holds two flight-list states: a populated Success
 * state and the Loading object. The Success fares are built by wrapping each sample fare bundle
 * from getSampleFlights in a FlightInformationWrapper with a minimal FlightInformation. The
 * remaining fields fill the dynamic-card, warning, CO2 and notification sections with sample text.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Co2Information
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.MarketingFlight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.previewprovider.getSampleFlights

/**
 * Each fare's FlightInformation has one segment, a default FlightProduct, zero stops and the EBT
 * flow type, and only the flight number differs between fares.
 */
internal class SampleFlightListStateListProvider : PreviewParameterProvider<List<FlightListState>> {
    /**
     * One value is emitted, so the preview receives both states together, Success first and
     * Loading second. In Success, mapIndexed keeps one wrapper per sample bundle in source order
     * and turns each position into the flight number, so bundles 0, 1 and 2 become flights "0",
     * "1" and "2". The single warning is an HTML string with line breaks and anchor tags, which
     * puts links inside warning text. averageCO2PerPax is given a whole sentence rather than a
     * bare figure.
     */
    override val values: Sequence<List<FlightListState>> =
        sequenceOf(
            listOf(
                FlightListState.Success(
                    fareList = getSampleFlights()
                        .mapIndexed { index, fareBundlesWrapper ->
                            FlightInformationWrapper(
                                flightInformation =
                                FlightInformation(
                                    connection = Connection(segments = listOf(
                                        Segment(
                                            marketingFlight = MarketingFlight(
                                                flightNumber = index.toString()
                                            )
                                        )
                                    )),
                                    flightProduct = FlightProduct(),
                                    numberOfStops = 0,
                                    flowType = FlowType.EBT
                                ),
                                fareBundlesWrapper = fareBundlesWrapper
                            )
                        },
                    dynamicCards = listOf("You can use up to 10,000 miles for this flight."),
                    warnings = listOf(
                        "<br>" +
                                "<a href=\"http://www.airline.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">TEST </a>" +
                                "<br><a href=\"https://www.google.com\" target=\"_blank\">Test Google</a> Test urls. " +
                                "<br><a href=\"https://www.airline.example/travel/us_en/prepare_for_travel/baggage/all_about/index.htm\" target=\"_blank\">" +
                                "Additional baggage fees may apply </a>"
                    ),
                    co2Information = Co2Information(averageCO2PerPax = "Average CO2 emissions for direct flights: 104 kg."),
                    notifications = listOf(
                        FlightListNotification(
                            message = " We've expanded your initial search: it now includes all travel routes departing from Paris and arriving in Tokyo."
                        )
                    )
                ),
                FlightListState.Loading
            )
        )
}
