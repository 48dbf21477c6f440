/*
 * Turns an InspireEcommerceParams into a flat analytics map. toEcommerceMap is the entry point. It
 * fills ECommerceParams from the params and adds per-segment ItemParams built by buildItemList and
 * buildItemParams. It then appends a fixed pax-type map. Helpers convert SearchType and EntryPoint
 * into the string codes held in InspireEcommerceValues, and derive day counts and month strings
 * from the dates. The class keeps no state, but daysUntil reads the current clock, so the output
 * depends on when it is called.
 */
package com.tornetec.android.totoro.util.usecase

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.common.util.extension.daysBetweenDateTimes
import com.garneren.mobile.android.common.util.extension.daysBetween as daysBetweenDates
import com.garneren.mobile.android.cul.analytics.model.ECommerceParams
import com.garneren.mobile.android.cul.analytics.model.ItemParams
import com.garneren.mobile.android.cul.analytics.model.PaxTypeParams
import com.tornetec.android.totoro.util.usecase.model.InspireEcommerceParams
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.absoluteValue

class InspireEcommerceUseCase {

    /**
     * Produces the connection label for an item; for example, position 2 of count 2 gives "2/2".
     */
    fun formatSlashPair(
        position: Int,
        count: Int,
    ): String =
        "$position/$count"

    /**
     * A null date gives null. Otherwise it compares midnight at the start of the date with the
     * current time and drops the sign, so past and future dates both give a non-negative count.
     */
    fun daysUntil(date: LocalDate?): Int? =
        date?.let {
            daysBetweenDateTimes(
                LocalDateTime.of(it, LocalTime.MIDNIGHT),
                LocalDateTime.now(),
            ).absoluteValue
        }

    /**
     * Keeps only the year and the zero-padded month, so the day is dropped; null in gives null
     * out.
     */
    fun formatYearMonth(date: LocalDate?): String? =
        date?.let { DateTimeFormatter.ofPattern("yyyy-MM").format(it) }

    /**
     * End is passed as the receiver and start as the argument of daysBetweenDates. A null end
     * short-circuits to 0, while a null start is handed on as it is.
     */
    fun daysBetween(
        start: LocalDate?,
        end: LocalDate?,
    ): Int =
        end?.let { daysBetweenDates(it, start) } ?: 0

    /**
     * Builds one analytics item per flight segment. Variant, category, name and association are
     * fixed, so only route, date and connection position differ between segments.
     */
    private fun buildItemParams(
        params: InspireEcommerceParams,
        index: Int,
        segmentPosition: Int,
        segmentCount: Int,
        origin: String?,
        destination: String?,
        checkinDate: LocalDate?,
    ): ItemParams =
        ItemParams(
            itemVariant = InspireEcommerceValues.BUSINESS,
            itemListName = params.entryPoint.ctaLabel,
            itemCategory = "flight",
            itemName = "date",
            itemProductLevelAssociation = "connection",
            index = index,
            itemTripType = getSearchTypeName(params.searchType),
            itemOrigin = origin,
            itemDestination = destination,
            itemCabinClass = params.cabinClassCode,
            itemConnection = formatSlashPair(segmentPosition, segmentCount),
            itemDepartureMonth = formatYearMonth(checkinDate),
            itemDepartureDate = checkinDate?.toString(),
        )

    /**
     * The pax-type map is added with Map plus, so any key it shares with the ecommerce map takes
     * the pax-type value.
     */
    fun toEcommerceMap(ecommerceParams: InspireEcommerceParams): Map<String, Any?> =
        ECommerceParams(
            numberOfPax = ecommerceParams.numberOfPax,
            bookingType = InspireEcommerceValues.SHOPPING_CART_TYPE,
            productCategory = "flight",
            flightOrigin = ecommerceParams.originCode,
            flightTripType = getSearchTypeName(ecommerceParams.searchType),
            flightCabinClass = ecommerceParams.cabinClassCode,
            flightDestination = ecommerceParams.destinationCode,
            componentTypeSearch = InspireEcommerceValues.FLOW_STEP,
            flightDates = listOf(ecommerceParams.departureDate, ecommerceParams.returnDate).joinToString(", "),
            cardReferenceId = ecommerceParams.searchId,
            searchSource = ecommerceParams.entryPoint.ctaLabel,
            itemListName = ecommerceParams.entryPoint.ctaLabel,
            componentType = "list",
            daysUntilDeparture = daysUntil(ecommerceParams.departureDate),
            lengthOfStay = daysBetween(ecommerceParams.departureDate, ecommerceParams.returnDate),
            items = buildItemList(ecommerceParams),
        ).toMap() + createPaxTypeParams().toAnalyticsMap()

    /**
     * Only ONE_WAY and RETURN have their own code; every other SearchType value is reported as
     * multi.
     */
    fun getSearchTypeName(searchType: SearchType): String =
        when (searchType) {
            SearchType.ONE_WAY -> InspireEcommerceValues.SearchType.ONE_WAY
            SearchType.RETURN -> InspireEcommerceValues.SearchType.RETURN
            else -> InspireEcommerceValues.SearchType.MULTI
        }

    /**
     * ONE_WAY maps to 1, and every other search type, multi-city included, maps to 2.
     */
    fun getTripTypeId(searchType: SearchType): Int =
        when (searchType) {
            SearchType.ONE_WAY -> InspireEcommerceValues.TRIP_TYPE_ONE_WAY
            else -> InspireEcommerceValues.TRIP_TYPE_RETURN_OR_MULTI
        }

    /**
     * Always reports one adult, whatever numberOfPax says; other fields keep the PaxTypeParams
     * defaults.
     */
    fun createPaxTypeParams() = PaxTypeParams(
        paxNumberOfAdults = 1,
    )

    /**
     * The item index is zero-based while the connection position is one-based, so the first
     * segment of a return trip has index 0 and label "1/2". Search types other than ONE_WAY and
     * RETURN yield no items.
     */
    private fun buildItemList(params: InspireEcommerceParams): List<ItemParams> =
        when (params.searchType) {
            SearchType.ONE_WAY -> listOf(
                buildItemParams(
                    params = params,
                    index = 0,
                    segmentPosition = 1,
                    segmentCount = 1,
                    origin = params.originCode,
                    destination = params.destinationCode,
                    checkinDate = params.departureDate,
                ),
            )

            // The second segment swaps origin and destination and uses the return date as its
            // departure.
            SearchType.RETURN -> listOf(
                buildItemParams(
                    params = params,
                    index = 0,
                    segmentPosition = 1,
                    segmentCount = 2,
                    origin = params.originCode,
                    destination = params.destinationCode,
                    checkinDate = params.departureDate,
                ),
                buildItemParams(
                    params = params,
                    index = 1,
                    segmentPosition = 2,
                    segmentCount = 2,
                    origin = params.destinationCode,
                    destination = params.originCode,
                    checkinDate = params.returnDate,
                ),
            )

            else -> emptyList()
        }
}
