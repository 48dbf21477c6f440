/*
 * Supplies preview data for the booking price summary UI: a single BookingPriceSummaryData with
 * one adult passenger, three price categories and four components in each. Every total, category
 * and component reuses the same two-entry price list. values yields that data twice, first without
 * and then with a time-to-think limit.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkLimit
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingPriceSummaryData

internal class BookingPriceSummaryDataProvider : PreviewParameterProvider<BookingPriceSummaryData> {
    private val currency = "EUR"
    private val miles = "MILES"

    /**
     * Two totals, one in miles and one in EUR, shared by the grand summary, the passenger, each
     * category and each component, so all levels show the same amounts.
     */
    private val pricesList = listOf(
        BookingPriceSummaryData.BookingSummaryPriceTotal(true, "200000", miles),
        BookingPriceSummaryData.BookingSummaryPriceTotal(false, "100.0", currency)
    )

    private val data = BookingPriceSummaryData(
        timeToThinkLimit = null,
        totalPrice = pricesList,
        grandTotal = "$currency 123.44",
        priceDetailsWrapper = mapOf(
            0 to BookingPriceSummaryData.BookingSummaryPricePassenger(
                totalPrice = pricesList,
                passengerType = PassengerTypeEnum.ADULT,
                priceList = (0..2).map {
                    BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory(
                        categoryId = "category $it",
                        categoryLabel = "label category $it",
                        total = pricesList,
                        priceComponents = (0..3).map {
                            BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory.BookingSummaryPriceComponent(
                                id = "component $it",
                                label = "label component $it",
                                price = pricesList
                            )
                        }
                    )
                }
            )
        )
    )

    /**
     * The second entry is a copy, so only timeToThinkLimit differs and previews can compare the
     * summary with and without the limit banner data.
     */
    override val values: Sequence<BookingPriceSummaryData> = sequenceOf(
        data,
        data.copy(
            timeToThinkLimit = BookingTimeToThinkLimit(
                timezone = "Eastern Standard Time",
                date = "Saturday 27 July 2024",
                hour = "11:09"
            )
        )
    )
}
