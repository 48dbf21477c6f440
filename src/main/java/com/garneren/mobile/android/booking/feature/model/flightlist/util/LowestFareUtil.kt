/*
 * Builds the date tabs for a lowest-fare calendar: a window of up to five dates around a middle
 * date, clipped to a lower bound and an optional upper bound, plus optional load-more tabs for the
 * dates beyond either end. The create functions return LOADING placeholders keyed by date, and
 * buildLowestFareTabs recomputes the same window from the same arguments and fills each date from
 * a LowestFareOffersResponse, so both must get identical bounds for their maps to share keys.
 * hasAdjacentSuccessTabs then checks the filled tabs around a selected date. The object keeps no
 * state; everything is passed in.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist.util

import com.garneren.mobile.android.booking.feature.extension.formatMiles
import com.garneren.mobile.android.booking.feature.extension.formatPrice
import com.garneren.mobile.android.booking.feature.extension.formatTaxDetails
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.findConnectionProduct
import com.garneren.mobile.android.common.util.extension.toIsoString
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Recommendation
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.response.LowestFareOffersResponse
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object LowestFareUtil {
    /**
     * Returns null when the window is empty or already ends on upperBound; otherwise the tab spans
     * from the day after the window to upperBound, which may be null for an open end.
     */
    private fun createAfterTab(
        endDate: LocalDate?,
        upperBound: LocalDate?
    ): LowestFareItem.LoadMoreDatesTab.After? {
        if (endDate == null || endDate == upperBound)
            return null
        val afterStart = endDate.plusDays(1)
        return LowestFareItem.LoadMoreDatesTab.After(afterStart, upperBound)
    }

    /**
     * Mirror of createAfterTab: null when the window is empty or starts on lowerBound, otherwise
     * the tab spans lowerBound up to the day before the window.
     */
    private fun createBeforeTab(
        startDate: LocalDate?,
        lowerBound: LocalDate
    ): LowestFareItem.LoadMoreDatesTab.Before? {
        if (startDate == null || startDate == lowerBound)
            return null
        val beforeEnd = startDate.minusDays(1)
        return LowestFareItem.LoadMoreDatesTab.Before(lowerBound, beforeEnd)
    }

    /**
     * Returns consecutive dates, at most five, with the middle date included whenever it lies
     * within the bounds; an upperBound before middleDate gives an empty range and so an empty
     * list.
     */
    fun buildDateRange(middleDate: LocalDate, lowerBound: LocalDate, upperBound: LocalDate?): List<LocalDate> {
        val daysBeforeLimit = 4L
        val daysAfterLimit = 4L
        val daysToLowerBound = ChronoUnit.DAYS.between(lowerBound, middleDate)
        // A null upperBound counts as four days away, so the after side is capped only by
        // daysAfterLimit.
        val daysToUpperBound = ChronoUnit.DAYS.between(middleDate, upperBound ?: middleDate.plusDays(daysAfterLimit))

        // Example: middleDate one day after lowerBound with no upperBound gives offsets -1..4,
        // nearDaysBefore 1 and nearDaysAfter 2, so the filter keeps -1..3; with both bounds far
        // away it keeps -2..2.
        val offsets = maxOf(-daysBeforeLimit, -daysToLowerBound)..minOf(daysAfterLimit, daysToUpperBound)

        // How many of the two days right before and right after the middle date are available
        val nearDaysBefore = offsets.count { offset -> offset in -2L until 0L }.toLong()
        val nearDaysAfter = offsets.count { offset -> offset in 1L until 3L }.toLong()

        // Days missing on one side of the middle date are taken on the other side
        return offsets
            .filter { offset -> offset <= daysAfterLimit - nearDaysBefore && -(daysBeforeLimit - nearDaysAfter) <= offset }
            .map { offset -> middleDate.plusDays(offset) }
    }

    fun createDateTabs(
        middleDate: LocalDate,
        lowerBound: LocalDate,
        upperBound: LocalDate?,
    ): Triple<LowestFareItem.LoadMoreDatesTab.Before?, Map<LocalDate, LowestFareItem.LowestFareTab>, LowestFareItem.LoadMoreDatesTab.After?> {
        val dateRange = buildDateRange(middleDate, lowerBound, upperBound)
        // The tabs are derived from the clipped range, so a window that reaches a bound gets no
        // load-more tab on that side.
        val beforeTab = createBeforeTab(dateRange.firstOrNull(), lowerBound)
        val afterTab = createAfterTab(dateRange.lastOrNull(), upperBound)

        val dates = dateRange.associateWith { date ->
            LowestFareItem.LowestFareTab(
                date = date,
                tabType = LowestFareItem.LowestFareTab.TabType.LOADING
            )
        }
        return Triple(beforeTab, dates, afterTab)
    }

    /**
     * Window that starts on startDate and extends forward, used when no earlier dates should be
     * offered, so only an after tab is built.
     */
    fun createTabsFromStart(
        startDate: LocalDate,
        upperBound: LocalDate?,
    ): Pair<Map<LocalDate, LowestFareItem.LowestFareTab>, LowestFareItem.LoadMoreDatesTab.After?> {
        // Passing startDate as the lower bound makes every offset non-negative, so the filter
        // keeps offsets up to four: startDate and up to four following days.
        val dateRange = buildDateRange(startDate, startDate, upperBound)
        val afterTab = createAfterTab(dateRange.lastOrNull(), upperBound)
        val dates = dateRange.associateWith { date ->
            LowestFareItem.LowestFareTab(
                date = date,
                tabType = LowestFareItem.LowestFareTab.TabType.LOADING
            )
        }
        return Pair(dates, afterTab)
    }

    fun createTabsToLowerBound(
        startDate: LocalDate,
        lowerBound: LocalDate,
    ): Pair<Map<LocalDate, LowestFareItem.LowestFareTab>, LowestFareItem.LoadMoreDatesTab.Before?> {
        // Passing startDate as the upper bound makes every offset zero or less; example: startDate
        // ten days past lowerBound gives startDate minus four through startDate.
        val dateRange = buildDateRange(startDate, lowerBound, startDate)
        val beforeTab = createBeforeTab(dateRange.firstOrNull(), lowerBound)
        val dates =  dateRange.associateWith { date ->
            LowestFareItem.LowestFareTab(
                date = date,
                tabType = LowestFareItem.LowestFareTab.TabType.LOADING
            )
        }
        return Pair(dates, beforeTab)
    }

    private fun flightProducts(recommendation: Recommendation) =
        recommendation.flightProducts
    
    /**
     * Every date in the window maps to ERROR when the response is null or carries only warnings
     * and no recommendations; otherwise each date maps to SUCCESS with a price, or EMPTY when no
     * price could be built.
     */
    fun buildLowestFareTabs(
        middleDate: LocalDate,
        lowerBound: LocalDate,
        upperBound: LocalDate?,
        flightIndex: Int,
        lowestFareOffersResponse: LowestFareOffersResponse?,
        flowType: FlowType
    ): Map<LocalDate, LowestFareItem.LowestFareTab> {
        val dateRange = buildDateRange(middleDate, lowerBound, upperBound)

        if (lowestFareOffersResponse != null && (lowestFareOffersResponse.recommendations.isNotEmpty() || lowestFareOffersResponse.warnings.isEmpty())) {
            return dateRange.associateWith { date ->
                val dateString = date.toIsoString()
                // getOrNull yields no connection when flightIndex is beyond the response's
                // connection lists; a match needs the departure date string to begin with the
                // tab's ISO date.
                val connection = lowestFareOffersResponse.connections.getOrNull(flightIndex)?.find { connection ->
                    dateString != null && connection.departureDate?.startsWith(dateString) == true
                }

                // Despite its name, the result is the first flight product, across all
                // recommendations, that references the matched connection's id.
                val recommendation = lowestFareOffersResponse.recommendations.flatMap(::flightProducts)
                    .find { recommendation ->
                        recommendation.connections.any { connectionProduct ->
                            connection?.id == connectionProduct.connectionId
                        }
                    }

                val connectionProduct = recommendation?.let {
                    it.findConnectionProduct(flightIndex)
                }

                // The availableOffers link is attached independently of the price, so an EMPTY tab
                // can still carry a link.
                val link = connectionProduct?.links?.get("availableOffers")?.toUrl()

                // ABT shows miles with optional taxes; the other listed flows show a money price
                // using the effective amount.
                val currency: Currency? =
                    when (flowType) {
                        FlowType.ABT -> {
                            val miles = connectionProduct?.priceInMiles
                            val taxes = connectionProduct?.taxDetails

                            val milesString = miles?.let { it.formatMiles(true) }
                            val taxString  = taxes?.let { it.formatTaxDetails(true, true) }

                            // Taxes alone never produce a price: without a formatted miles value
                            // the tab becomes EMPTY.
                            milesString?.let { Currency.Miles(it, taxString) }
                        }
                        FlowType.EBT,
                        FlowType.DOCT,
                        FlowType.SUB,
                        FlowType.UM,
                        FlowType.UM_OPTIONAL -> {
                            val price = connectionProduct?.price
                            val priceString = price?.let { it.formatPrice(true, useEffectivePrice = true) }

                            // Both the raw price and its formatted string are needed, because
                            // Currency.Regular keeps the effective amount and currency next to the
                            // text.
                            if (price != null && priceString != null) {
                                Currency.Regular(
                                    amount = price.effectivePrice,
                                    currency = price.currency,
                                    formattedPrice = priceString
                                )
                            } else null
                        }
                    }

                LowestFareItem.LowestFareTab(
                    date = date,
                    price = currency,
                    availableOffersLink = link,
                    tabType = if(currency == null) LowestFareItem.LowestFareTab.TabType.EMPTY else LowestFareItem.LowestFareTab.TabType.SUCCESS
                )
            }
        } else {
            return dateRange.associateWith { date ->
                LowestFareItem.LowestFareTab(
                    date = date,
                    tabType = LowestFareItem.LowestFareTab.TabType.ERROR,
                )
            }
        }
    }

    /**
     * True only when the tabs hold SUCCESS for both required dates; the dates in between are not
     * checked.
     */
    fun hasAdjacentSuccessTabs(
        lowerBound: LocalDate,
        selectedDate: LocalDate,
        availableTabItems: List<LowestFareItem.LowestFareTab>
    ): Boolean {
        val successTabsDate = availableTabItems.filter { tab -> tab.tabType == LowestFareItem.LowestFareTab.TabType.SUCCESS }.map { tab -> tab.date }

        // Requires SUCCESS on the dates 2 days before and 2 days after the selection. At
        // lowerBound or closer, lowerBound itself stands in for the earlier one.
        val requiredDates = listOf(
                if (selectedDate.minusDays(2L).isAfter(lowerBound)) selectedDate.minusDays(2L) else lowerBound,
                selectedDate.plusDays(2L))

        // A required date missing from the list counts the same as one whose tab is not SUCCESS.
        if (requiredDates.any { !successTabsDate.contains(it) }) {
            return false
        } else {
            return true
        }
    }
}
