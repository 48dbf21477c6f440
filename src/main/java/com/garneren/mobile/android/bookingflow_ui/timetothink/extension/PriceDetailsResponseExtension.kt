/*
 * Turns a price-details response into the booking price summary model. It produces grand totals
 * per currency, each passenger's totals, each passenger's category and component breakdown, an
 * optional booking-wide fee and an optional time-to-think limit. The helpers run per passenger,
 * keyed by passengerIndex, which also indexes paxTypeLabels. buildPassengerTotals is shared by the
 * passenger totals and the category totals; its includeSubLabel flag picks between an amount with
 * the currency symbol and a bare amount. Main-currency entries sort ahead of the others wherever a
 * sort is applied.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.extension

import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.extension.prefixWithText
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPriceCategory
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPriceComponent
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPricePerPassenger
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsResponse
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.TimeToThinkLimit
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPriceTotal
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory.BookingSummaryPriceComponent

/**
 * Every passengerIndex that appears in the totals must have an entry in paxTypeLabels, because
 * labels are read by direct index.
 */
fun PriceDetailsResponse.toPriceSummaryData(
    paxTypeLabels: List<String>,
    timeToThinkData: BookingTimeToThinkData?
): BookingPriceSummaryData {
    // A null timeToThinkData gives a null limit, so the summary carries no deadline.
    val timeToThinkLimit = timeToThinkData?.let {
        TimeToThinkLimit(
            formattedDate = it.formattedDate,
            formattedTime = it.formattedTime,
            timeZone = it.timeZone
        )
    }
    // Each currency total yields one (index, price) pair per passenger that has both an index and
    // an amount, and groupBy gathers them in totals order. For example, totals EUR{pax0 100, pax1
    // 80} and miles{pax0 5000} give {0: [EUR 100, miles 5000], 1: [EUR 80]}. Missing totals give
    // an empty map.
    val passengerSummariesByIndex = priceDetails
        ?.totals
        ?.let { totals ->
            val pricesByPassengerIndex = totals
                .flatMap { total ->
                    total.pricePerPassengers.buildPassengerTotals(
                        isMainCurrency = total.isMainCurrency,
                        currencyCode = total.currency.orDash(),
                        isMiles = total.isMilesCurrency
                    )
                }
                .groupBy(
                    keySelector = { it.first },
                    valueTransform = { it.second }
                )
            // Categories are rebuilt for each passenger from the full category list, filtered to
            // that passenger's index. These passenger prices are not re-sorted by main currency.
            pricesByPassengerIndex.mapValues { (index, prices) ->
                BookingSummaryPricePassenger(
                    prices = prices,
                    passengerTypeLabel = paxTypeLabels[index],
                    categories = priceDetails?.priceCategories.orEmpty()
                        .buildPassengerCategories(index)
                )
            }
        }.orEmpty()
    // Grand totals give one entry per currency total, and a null amount is formatted as 0.0.
    // sortedBy on !isMainCurrency puts main-currency entries first, since false sorts before true.
    // The sort is stable, so the other currencies keep their response order.
    val pricesTotal = priceDetails
        ?.totals
        ?.map { totalsByCurrencyPrices ->
            BookingSummaryPriceTotal(
                isMainCurrency = totalsByCurrencyPrices.isMainCurrency,
                formattedAmount = formatAmount(
                    amount = totalsByCurrencyPrices.amount ?: 0.0,
                    symbol = totalsByCurrencyPrices.currency
                ),
                formattedCurrency = totalsByCurrencyPrices.currency.orDash().prefixWithText(
                    addPrefix = !totalsByCurrencyPrices.isMainCurrency
                )
            )
        }.orEmpty()
        .sortedBy { !it.isMainCurrency }
    // This is null when priceDetails or its categories are null, or when no booking-wide fee
    // component exists.
    val bookingFeeFormatted = priceDetails
        ?.priceCategories
        ?.formatBookingFeeAmount()
    return BookingPriceSummaryData(
        timeToThinkLimit = timeToThinkLimit,
        prices = pricesTotal,
        formattedFeeAmount = bookingFeeFormatted,
        passengers = passengerSummariesByIndex
    )
}

/**
 * A booking fee counts only when it has the BOOKING_FEE code and carries neither per-passenger
 * amounts nor a breakdown, which makes it booking-wide. Matches are collected across all
 * categories.
 */
private fun List<PriceDetailsPriceCategory>.formatBookingFeeAmount(): String? {
    val bookingFeeComponent = flatMap { category ->
        category.priceComponents
    }.filter { component ->
        component.code == PRICE_CODE_BOOKING_FEE &&
            component.pricePerPassenger.isEmpty() &&
            component.breakdown.isEmpty()
    }
    // With no match, null is returned rather than a formatted dash.
    if (bookingFeeComponent.isEmpty()) return null

    // When several matching components exist, the last non-null amount is used, while the currency
    // comes from the first match.
    return formatAmount(
        amount = bookingFeeComponent.mapNotNull { it.amount }.lastOrNull(),
        symbol = bookingFeeComponent.firstOrNull()?.currency.orDash()
    )
}

/**
 * Entries lacking a passengerIndex or an amount are dropped. Non-main currencies get a prefixed
 * currency label, and the main currency stays unprefixed.
 */
private fun List<PriceDetailsPricePerPassenger>.buildPassengerTotals(
    isMainCurrency: Boolean,
    currencyCode: String,
    isMiles: Boolean,
    includeSubLabel: Boolean = false
): List<Pair<Int, BookingSummaryPriceTotal>> {
    return mapNotNull { passengerTotal ->
        val pax = passengerTotal.passengerIndex ?: return@mapNotNull null
        val amount = passengerTotal.amount ?: return@mapNotNull null
        pax to BookingSummaryPriceTotal(
            isMainCurrency = isMainCurrency,
            formattedAmount = if (includeSubLabel) {
                // Amount shown without the currency, rounded for miles
                if (isMiles) {
                    RoundedPriceFormatter().formatFixedPrice(amount, true)
                } else {
                    formatAmount(amount = amount)
                }
            } else {
                // For top-level totals (includeSubLabel false), the amount is formatted together
                // with the currency code.
                formatAmount(
                    amount = amount,
                    symbol = currencyCode
                )
            },
            formattedCurrency = currencyCode.prefixWithText(
                addPrefix = !isMainCurrency
            )
        )
    }
}

/**
 * The per-passenger filter runs before grouping, so groupBy yields at most one key. Each category
 * therefore produces at most one entry, and flatten unwraps it. A category with a null code, or
 * with no priced entry for this passenger, produces nothing.
 */
private fun List<PriceDetailsPriceCategory>.buildPassengerCategories(
    passengerIndex: Int
): List<BookingSummaryPriceCategory> {
    return mapNotNull { category ->
        val categoryCode = category.code ?: return@mapNotNull null
        // A category can hold totals in several currencies. Each one adds this passenger's price,
        // so a category row may list more than one currency.
        category.totals.flatMap { totalsByCurrencyPrices ->
            totalsByCurrencyPrices
                .pricePerPassengers
                .filter { it.passengerIndex == passengerIndex }
                .buildPassengerTotals(
                    isMainCurrency = totalsByCurrencyPrices.isMainCurrency,
                    currencyCode = totalsByCurrencyPrices.currency.orDash(),
                    isMiles = totalsByCurrencyPrices.isMilesCurrency,
                    includeSubLabel = true
                )
        }.groupBy(
            keySelector = { it.first },
            valueTransform = { it.second }
        ).map { (_, prices) ->
            BookingSummaryPriceCategory(
                code = categoryCode.orDash(),
                label = category.label.orDash(),
                prices = prices.sortedBy { !it.isMainCurrency },
                components = category.priceComponents.buildPassengerComponents(passengerIndex)
            )
        }
    }.flatten()
}

/**
 * A component with a breakdown gives one row per breakdown line that has an amount for this
 * passenger, labelled by that line. Otherwise the component gives a single row from its own
 * per-passenger amount. Components with a null code are skipped. These prices keep the default
 * isMainCurrency and an unprefixed currency.
 */
private fun List<PriceDetailsPriceComponent>?.buildPassengerComponents(
    passengerIndex: Int
): List<BookingSummaryPriceComponent> {
    return orEmpty().flatMap { component ->
        val code = component.code ?: return@flatMap emptyList()
        val currencyCode = component.currency.orDash()
        val isMiles = component.isMilesCurrency

        if (component.breakdown.isNotEmptyCollection()) {
            component.breakdown.mapNotNull { breakdown ->
                breakdown.pricePerPassenger
                    .firstOrNull { it.passengerIndex == passengerIndex }
                    ?.amount
                    ?.let { amount ->
                        BookingSummaryPriceComponent(
                            code = code,
                            label = breakdown.label.orDash(),
                            prices = listOf(
                                BookingSummaryPriceTotal(
                                    formattedAmount = if (isMiles) {
                                        RoundedPriceFormatter().formatFixedPrice(amount, true)
                                    } else {
                                        formatAmount(amount = amount)
                                    },
                                    formattedCurrency = currencyCode
                                )
                            )
                        )
                    }
            }
        } else {
            // Only the first entry for this passenger is used, and any duplicate entries are
            // ignored. A missing entry or amount drops the component.
            val amount = component.pricePerPassenger.firstOrNull {
                it.passengerIndex == passengerIndex
            }?.amount ?: return@flatMap emptyList()

            listOf(
                BookingSummaryPriceComponent(
                    code = code,
                    label = component.label.orDash(),
                    prices = listOf(
                        BookingSummaryPriceTotal(
                            formattedAmount = if (isMiles) {
                                RoundedPriceFormatter().formatFixedPrice(amount, true)
                            } else {
                                formatAmount(amount = amount)
                            },
                            formattedCurrency = currencyCode
                        )
                    )
                )
            )
        }
    }
}

/**
 * This code is matched in formatBookingFeeAmount to find the booking-wide fee.
 */
private const val PRICE_CODE_BOOKING_FEE = "BOOKING_FEE"
