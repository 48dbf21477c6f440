/*
 * Supplies Compose previews with one fixed suggested-search state made of four recent searches and
 * four recommended searches. The recent cards carry passengers, dates and cabin class, while the
 * recommended cards name only a route. Every card departs from the shared Amsterdam origin and
 * uses the EBT flow type. The cards are put into a single SuggestedSearchDataState, which the
 * values sequence exposes. Because the sequence has one element, a preview that takes this
 * provider renders once.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.feature.referencedata.domain.model.CityStopover
import java.time.LocalDate
import kotlin.sequences.Sequence

class SampleRecentAndRecommendedSearchesListProvider :
    PreviewParameterProvider<SuggestedSearchDataState> {

    /**
     * Shared by all eight cards, so changing it moves every sample's departure city at once.
     */
    private val origin = CityStopover(
        code = "AMS",
        name = "Amsterdam",
        countryName = "Netherlands"
    )

    /**
     * Code-to-label pair reused by three recent cards; the Delhi card builds its own BUSINESS pair
     * instead.
     */
    private val cabinClass = "ECONOMY" to "Economy"

    // Recent search samples
    private val delhiReturnContent = SuggestedSearchCardContent(
        searchType = SearchType.RETURN,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover(
            code = "DEL",
            name = "Delhi", countryName = "India"
        ),
        destinationCityCode = "DEL",
        passengers = listOf(SuggestedSearchPassengerData(PassengerTypeEnum.ADULT, 2)),
        outboundDate = LocalDate
            .of(2023, 9, 12),
        inboundDate = LocalDate
            .of(2023, 9, 14),
        cabinClass = "BUSINESS" to "Business"
    )

    /**
     * Five adults on a one-way card. cabinClass.first to cabinClass.second builds a new Pair equal
     * to cabinClass rather than passing the same instance.
     */
    private val parisOneWayContent = SuggestedSearchCardContent(
        searchType = SearchType.ONE_WAY,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover(
            code = "PAR",
            name = "Paris", countryName = "France"
        ),
        destinationCityCode = "PAR",
        passengers = listOf(SuggestedSearchPassengerData(PassengerTypeEnum.ADULT, 5)),
        outboundDate = LocalDate
            .of(2023, 10, 20),
        inboundDate = LocalDate
            .of(2023, 10, 25),
        cabinClass = cabinClass.first to cabinClass.second
    )

    /**
     * Has the same dates, passenger count and return type as the Delhi card and differs only in
     * destination and cabin class, so a preview can compare two otherwise matching cards.
     */
    private val brusselsReturnContent = SuggestedSearchCardContent(
        searchType = SearchType.RETURN,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover(
            code = "BRU",
            name = "Brussels", countryName = "Belgium"
        ),
        destinationCityCode = "BRU",
        passengers = listOf(SuggestedSearchPassengerData(PassengerTypeEnum.ADULT, 2)),
        outboundDate = LocalDate
            .of(2023, 9, 12),
        inboundDate = LocalDate
            .of(2023, 9, 14),
        cabinClass = cabinClass.first to cabinClass.second
    )
    /**
     * Gives the preview the longest destination country string among the samples, useful for
     * checking how a card lays out long text.
     */
    private val newYorkOneWayContent = SuggestedSearchCardContent(
        searchType = SearchType.ONE_WAY,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover(
            code = "NYC",
            name = "New York",
            countryName = "United States of America"
        ),
        destinationCityCode = "NYC",
        passengers = listOf(SuggestedSearchPassengerData(PassengerTypeEnum.ADULT, 5)),
        outboundDate = LocalDate
            .of(2023, 10, 20),
        inboundDate = LocalDate
            .of(2023, 10, 25),
        cabinClass = cabinClass.first to cabinClass.second
    )

    // Recommended search samples
    private val mumbaiContent = SuggestedSearchCardContent(
        searchType = SearchType.RETURN,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover("BOM", "Mumbai", "India"),
        destinationCityCode = "BOM"
    )

    /**
     * Recommended cards pass only route, search type, flow type and destination city code, so
     * passengers, dates and cabin class take the constructor's defaults. Paris also appears among
     * the recent cards, so the preview shows the same city in both lists.
     */
    private val parisContent = SuggestedSearchCardContent(
        searchType = SearchType.ONE_WAY,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover("PAR", "Paris", "France"),
        destinationCityCode = "PAR"
    )

    private val dubaiContent = SuggestedSearchCardContent(
        searchType = SearchType.RETURN,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover(
            "DXB",
            "Dubai",
            "United Arab Emirates"
        ),
        destinationCityCode = "DXB"
    )

    /**
     * Ends the recommended list, which alternates RETURN, ONE_WAY, RETURN, ONE_WAY, so both search
     * types appear next to each other.
     */
    private val barcelonaContent = SuggestedSearchCardContent(
        searchType = SearchType.ONE_WAY,
        flowType = FlowType.EBT,
        origin = origin,
        destination = CityStopover("BCN", "Barcelona", "Spain"),
        destinationCityCode = "BCN"
    )

    // Sample state with recent and recommended searches
    private val sampleState = SuggestedSearchDataState(
        recent = listOf(
            delhiReturnContent,
            parisOneWayContent,
            brusselsReturnContent,
            newYorkOneWayContent
        ),
        recommended = listOf(mumbaiContent, parisContent, dubaiContent, barcelonaContent)
    )

    /**
     * A single-element sequence, so each preview using this provider is rendered once, with the
     * recent and recommended lists in the order given above.
     */
    override val values: Sequence<SuggestedSearchDataState> = sequenceOf(sampleState)
}
