/*
 * Supplies Compose preview inputs for the time-to-think flight card, where each value pairs a
 * search header with a successful flight-info state. A shared header and a shared Success state
 * are built once. Each of the four pairs then copies both, setting the same trip type on the
 * header and on the trip data so they agree, and adds connections or reward fields. Properties are
 * initialised top to bottom, so the connections and the base state must stay declared above the
 * pairs that read them.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSearchHeaderData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoConnectionData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkFlightInfoState
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

class TimeToThinkFlightCardDataProvider : PreviewParameterProvider<Pair<BookingSearchHeaderData, TimeToThinkFlightInfoState>> {

    /**
     * Base header whose MULTIPLE trip type is overwritten by copy in every pair, so it is never
     * shown as is.
     */
    private val searchHeader = BookingSearchHeaderData(
        isLoginVisible = true,
        origin = "AMS",
        originName = "Amsterdam",
        tripType = ItineraryType.MULTIPLE
    )

    /**
     * Reused across pairs: the one-way preview shows only this leg, the return preview adds the
     * second, and the multi-city preview adds the third.
     */
    private val firstConnection = TripInfoConnectionData(
        departureCity = "Amsterdam",
        arrivalCity = "Paris",
        departureAirport = "CDG",
        departureDate = "Fri 22 Jun",
        departureHour = "12:00",
        arrivalHour = "14:00"
    )

    private val secondConnection = TripInfoConnectionData(
        departureCity = "Paris",
        arrivalCity = "Amsterdam",
        departureAirport = "AMS",
        departureDate = "Fri 29 Jul",
        departureHour = "15:45",
        arrivalHour = "17:30"
    )

    private val thirdConnection = TripInfoConnectionData(
        departureCity = "Amsterdam",
        arrivalCity = "London",
        departureAirport = "LHR",
        departureDate = "Sat 10 Aug",
        departureHour = "10:00",
        arrivalHour = "11:00"
    )

    /**
     * Only price and currency are set here. Every pair inherits "EUR 200" and "EUR" through copy
     * unless it overrides them, as the upgrade pair does for the price.
     */
    private val success = TimeToThinkFlightInfoState.Success(
        tripInfoData = TripInfoData(
            tripPrice = "EUR 200",
            currency = "EUR",
        ),
        disclaimers = listOf("Disclaimer 1", "Disclaimer 2"),
    )

    // ONE_WAY
    private val oneWayPair = Pair(
        first = searchHeader.copy(tripType = ItineraryType.ONE_WAY),
        second = success.copy(
            tripInfoData = success.tripInfoData.copy(
                tripType = ItineraryType.ONE_WAY,
                connectionList = listOf(firstConnection),
            )
        )
    )

    // RETURN
    private val returnPair = Pair(
        first = searchHeader.copy(tripType = ItineraryType.RETURN),
        second = success.copy(
            tripInfoData = success.tripInfoData.copy(
                tripType = ItineraryType.RETURN,
                connectionList = listOf(firstConnection, secondConnection),
            )
        )
    )

    // MULTIPLE
    private val multiplePair = Pair(
        first = searchHeader.copy(tripType = ItineraryType.MULTIPLE),
        second = success.copy(
            tripInfoData = success.tripInfoData.copy(
                tripType = ItineraryType.MULTIPLE,
                connectionList = listOf(firstConnection, secondConnection, thirdConnection),
            )
        )
    )

    // RETURN, reward flow with partial miles
    private val upgradePair = Pair(
        first = searchHeader.copy(tripType = ItineraryType.RETURN),
        second = success.copy(
            tripInfoData = success.tripInfoData.copy(
                isRewardFlow = true,
                tripType = ItineraryType.RETURN,
                tripPrice = "1000",
                tripTaxes = "+ EUR 100",
                tripIsPartialMiles = true,
            )
        )
    )

    /**
     * Typed as Success rather than the wider state type, which still satisfies the interface
     * because Sequence and Pair are covariant. The order here is the order in which the previews
     * receive the values.
     */
    override val values: Sequence<Pair<BookingSearchHeaderData, TimeToThinkFlightInfoState.Success>> = sequenceOf(oneWayPair, returnPair, multiplePair, upgradePair)
}
