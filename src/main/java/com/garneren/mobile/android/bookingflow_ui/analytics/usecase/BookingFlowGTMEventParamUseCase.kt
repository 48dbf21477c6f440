/*
 * Builds the e-commerce payload and passenger counts that booking-flow analytics events report,
 * all read from a BookingFlowState. buildECommerceParams is the main path: private extension
 * helpers derive route, itinerary type, dates and day counts from the connection requests, and
 * buildItemParams adds one item per requested connection. Each helper calls toConnectionRequests
 * again, so every value comes from the same state at call time. The two search-source flags pick
 * the source labels, and the injected date formatter only formats the departure month. The class
 * holds no other state, and its methods can be called in any order.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.common.extension.toConnectionRequests
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.daysBetween
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.analytics.model.ECommerceParams
import com.garneren.mobile.android.cul.analytics.model.ItemParams
import com.garneren.mobile.android.cul.analytics.model.PaxTypeParams
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import java.time.LocalDate
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class BookingFlowGTMEventParamUseCase(
    private val appDateFormatter: AppDateFormatter
) {

    companion object {
        /**
         * Default search-source label, used by both the item list and the payload when the search
         * was not prefilled.
         */
        const val SEARCH_SOURCE_MAIN = "main_search"
        const val BOOKING_TYPE_LEISURE = "leisure"
        const val BOOKING_TYPE_REWARD = "reward"
        const val BOOKING_TYPE_CORPORATE = "corporate"
        const val PRODUCT_CATEGORY_FLIGHT = "flight"
        const val ITINERARY_ONE_WAY = "one_way"
        const val ITINERARY_RETURN = "return"
        const val ITINERARY_OPEN_JAW = "open_jaw"
        const val ITINERARY_MULTI = "multi"
    }

    /**
     * Only ABT and DOCT get their own labels, so any other flow type, or a flow type added to the
     * enum, reports leisure.
     */
    private fun BookingFlowState.getFlowTypeLabel(): String = when (flowType) {
        FlowType.ABT -> BOOKING_TYPE_REWARD
        FlowType.DOCT -> BOOKING_TYPE_CORPORATE
        else -> BOOKING_TYPE_LEISURE
    }

    // origin and destination station codes of the search
    private fun BookingFlowState.getDepartureAndArrivalStations(): Pair<String?, String?> {
        // For a return search the destination is taken from the first request, so it is the far
        // end of the outbound trip. For other searches it is the destination of the last request,
        // e.g. AMS to NYC then NYC to LAX gives AMS and LAX.
        val first = toConnectionRequests().firstOrNull()
        val origin = first?.origin?.code
        val destination = when (searchType) {
            SearchType.RETURN -> first?.destination?.code
            else -> toConnectionRequests().lastOrNull()?.destination?.code
        }
        return origin to destination
    }

    // itinerary type label, "return" when unknown
    private fun BookingFlowState.getItineraryTypeLabel(): String = when (searchContextItineraryType) {
        ItineraryType.ONE_WAY -> ITINERARY_ONE_WAY
        ItineraryType.OPEN_JAW -> ITINERARY_OPEN_JAW
        ItineraryType.MULTIPLE -> ITINERARY_MULTI
        else -> ITINERARY_RETURN
    }

    // days between today and the first departure (never negative)
    private fun BookingFlowState.getDaysUntilDeparture(): Int {
        val firstDeparture = toConnectionRequests().firstOrNull()?.departureDate?.parseLocalDate()
        // Read from the system clock in the default time zone, so the result for the same search
        // grows smaller each day.
        val today = LocalDate.now()
        return abs(daysBetween(firstDeparture, today))
    }

    // days between the first and the last departure
    private fun BookingFlowState.getTripDurationDays(): Int {
        // Uses the first and last request, so a search with a single request compares its
        // departure date with itself.
        val firstDeparture = toConnectionRequests().firstOrNull()?.departureDate?.parseLocalDate()
        val lastDeparture = toConnectionRequests().lastOrNull()?.departureDate?.parseLocalDate()
        return daysBetween(lastDeparture, firstDeparture)
    }

    // comma-separated departure dates (yyyy-MM-dd)
    private fun BookingFlowState.getConnectionDates(): String =
        toConnectionRequests()
            .mapNotNull { req -> req.departureDate?.parseLocalDate()?.let { d -> d.toString() } }
            .joinToString(", ")

    // one item per searched connection
    private fun buildItemParams(state: BookingFlowState, addSearchSourceVariant: Boolean): List<ItemParams> {
        // Only addSearchSourceVariant is checked here, so items from an externally fired search
        // are listed as main_search.
        val source = if (addSearchSourceVariant) "previous_searches" else SEARCH_SOURCE_MAIN
        val requests = state.toConnectionRequests()
        return requests.mapIndexed { idx, request ->
            val connIdx = idx + 1
            // The connection label is 1-based over the request count, e.g. the second of three
            // requests gives "2/3", while index stays 0-based.
            val total = requests.size
            val parsedDate = request.departureDate?.parseLocalDate()
            ItemParams(
                itemVariant = "air",
                itemListName = source,
                itemCategory = "flight",
                itemName = "date",
                itemProductLevelAssociation = "connection",
                index = idx,
                itemTripType = state.getItineraryTypeLabel(),
                itemOrigin = request.origin?.code,
                itemDestination = request.destination?.code,
                itemCabinClass = state.selectedCabinClassCode,
                itemConnection = "$connIdx/$total",
                itemDepartureMonth = parsedDate?.let {
                    // Month and full date are both null when the departure date is missing or does
                    // not parse; the full date uses LocalDate's ISO yyyy-MM-dd form.
                    appDateFormatter.formatLocalDate(
                        it,
                        AppDateFormatType.ShortMonthYear
                    )
                },
                itemDepartureDate = parsedDate?.toString()
            )
        }
    }

    /**
     * addSearchSourceVariant marks a search started from the previous-searches list, and
     * isExternalAutofired marks an external search that fired by itself. The hash is only used in
     * the search-source label.
     */
    internal fun buildECommerceParams(
        state: BookingFlowState,
        addSearchSourceVariant: Boolean,
        isExternalAutofired: Boolean,
        externalSearchHash: String?
    ): ECommerceParams {
        val (origin, destination) = state.getDepartureAndArrivalStations()
        // addSearchSourceVariant is checked first, so if both flags are true the event reports
        // previous_searches, list and list.
        val searchSourceLabel = when {
            addSearchSourceVariant -> "previous_searches"
            // The hash is placed between literal double braces, e.g. hash ab12 gives
            // "external_search/{{ab12}}", and a null hash gives "{{null}}".
            isExternalAutofired -> "external_search/{{$externalSearchHash}}"
            else -> SEARCH_SOURCE_MAIN
        }
        val componentTypeSearchLabel = when {
            addSearchSourceVariant -> "list"
            isExternalAutofired -> "external"
            else -> "form"
        }
        val listSourceLabel = when {
            addSearchSourceVariant -> "list"
            isExternalAutofired -> "list"
            else -> "form"
        }

        // non-adult passengers, infants included
        val nonAdultPaxList = state.travelParty.filter { it.passengerTypeHolder.passengerType != PassengerTypeEnum.ADULT }

        val isPrefilled = addSearchSourceVariant || isExternalAutofired

        // The currency is read only once the first connection's offers have loaded successfully,
        // from the first flight product of the first recommendation. In any other state, or with
        // no recommendations, it is null.
        val totalRevenueCurrency = state.connectionStateMap[0]?.availableOffers
            ?.let { it as? DataState.Success<AvailableOffersResponse> }
            ?.data?.recommendations?.firstOrNull()?.flightProducts?.firstOrNull()?.price?.currency

        return ECommerceParams(
            numberOfPax = state.travelParty.filter { it.passengerTypeHolder.passengerType != PassengerTypeEnum.INFANT }.size,
            nonAdultPax = nonAdultPaxList.isNotEmptyCollection(),
            numberOfConnections = state.toConnectionRequests().size,
            totalRevenueCurrency = totalRevenueCurrency,
            bookingType = state.getFlowTypeLabel(),
            productCategory = PRODUCT_CATEGORY_FLIGHT,
            flightOrigin = origin,
            flightHaulType = state.haulType,
            flightTripType = state.getItineraryTypeLabel(),
            flightCabinClass = state.selectedCabinClassCode,
            flightDestination = destination,
            componentTypeSearch = componentTypeSearchLabel,
            flightDates = state.getConnectionDates(),
            cardReferenceId = state.uniqueSearchId,
            searchSource = searchSourceLabel,
            itemListName = searchSourceLabel,
            autoFired = isExternalAutofired,
            componentType = listSourceLabel,
            daysUntilDeparture = state.getDaysUntilDeparture(),
            prefilled = isPrefilled,
            lengthOfStay = state.getTripDurationDays(),
            items = buildItemParams(state, addSearchSourceVariant)
        )
    }

    /**
     * Every index other than 0 gives the inbound name, so the third connection of a multi-city
     * search also reports booking_inbound_flight.
     */
    fun getBookingFlightEventName(connectionIndex: Int): String = if (connectionIndex == 0) {
        "booking_outbound_flight"
    } else {
        "booking_inbound_flight"
    }

    fun getPassengerParamsForBooking(paxList: List<PassengerTypeData>): PaxTypeParams {
        // eachCount only has keys for the types present, so each count below is null, not 0, when
        // no passenger of that type is in the list.
        val typeCount = paxList.groupingBy { it.passengerTypeHolder.passengerType }.eachCount()
        // These types share the 12–17 bucket, which reports the sum of their counts. E.g. 2
        // MINOR_YOUTH and 1 YOUNG_ADULT report 3, and none present gives null.
        val ages12To17 = setOf(
            PassengerTypeEnum.MINOR_YOUTH,
            PassengerTypeEnum.YOUNG_ADULT,
            PassengerTypeEnum.B12_YOUNG_ADULT,
            PassengerTypeEnum.B13_YOUNG_ADULT,
            PassengerTypeEnum.B14_YOUNG_ADULT,
            PassengerTypeEnum.B15_YOUNG_ADULT
        )
        return PaxTypeParams(
            paxNumberOfAdults = typeCount[PassengerTypeEnum.ADULT],
            paxNumberOfInfants = typeCount[PassengerTypeEnum.INFANT],
            paxNumberOfChildren = typeCount[PassengerTypeEnum.CHILD],
            paxNumberOfStudents = typeCount[PassengerTypeEnum.STUDENT],
            paxNumberOfSeniors = typeCount[PassengerTypeEnum.SENIOR],
            paxNumberOfJuniors12To17 = typeCount
                .filterKeys { it in ages12To17 }
                .values.reduceOrNull(Int::plus),
            paxNumberOfJuniors18To24 = typeCount[PassengerTypeEnum.MAJOR_YOUTH]
        )
    }
}
