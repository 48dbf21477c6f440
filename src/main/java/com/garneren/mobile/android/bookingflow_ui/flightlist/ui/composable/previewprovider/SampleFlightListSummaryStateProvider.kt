/*
 * Supplies Compose previews with three flight-list summary states built from shared connection
 * items. They cover a cash return trip, a two-leg multi-city trip and a return trip priced in
 * miles plus taxes.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryConnectionItem
import com.garneren.mobile.android.booking.feature.model.flightlist.state.FlightListSummaryState

internal class SampleFlightListSummaryStateProvider : PreviewParameterProvider<FlightListSummaryState> {
    /**
     * The dates and times are ready-made display strings, shared by the items below.
     */
    private val outboundDate = "Wed, 24 Apr"
    private val returnDate = "Sun, 28 Apr"
    private val departureTime = "6:45 - 07:55"

    /**
     * For this cash fare, taxes is an empty string, whereas the miles item below carries the cash
     * add-on in taxes.
     */
    private val amsterdamParisItem = FlightListSummaryConnectionItem(
        origin = "Amsterdam",
        destination = "Paris",
        date = outboundDate,
        time = departureTime,
        passengerCount = 1,
        price = "EUR 109",
        taxes = ""
    )

    private val amsterdamParisExtraItem = FlightListSummaryConnectionItem(
        origin = "Amsterdam",
        destination = "Paris",
        date = outboundDate,
        time = departureTime,
        passengerCount = 1,
        price = "2000 Miles",
        taxes = "+ EUR 25"
    )

    /**
     * This is the second multi-city leg, and its time is null, so the previews include a
     * connection without a time.
     */
    private val parisBarcelonaItem = FlightListSummaryConnectionItem(
        origin = "Paris",
        destination = "Barcelona",
        date = returnDate,
        time = null,
        passengerCount = 1,
        price = "EUR 109",
        taxes = ""
    )

    private val returnState = FlightListSummaryState(
        type = SearchType.RETURN,
        connections = listOf(amsterdamParisItem)
    )

    private val multiCityState = FlightListSummaryState(
        type = SearchType.MULTI_CITY,
        connections = listOf(amsterdamParisItem, parisBarcelonaItem)
    )

    private val returnExtraState = FlightListSummaryState(
        type = SearchType.RETURN,
        connections = listOf(amsterdamParisExtraItem)
    )

    /**
     * The sequence order sets the preview order: return, then multi-city, then the miles return.
     */
    override val values: Sequence<FlightListSummaryState> =
        sequenceOf(returnState, multiCityState, returnExtraState)
}
