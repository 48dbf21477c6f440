/*
 * Holds a price breakdown for a booking, nested from overall totals down to per-passenger
 * categories and their components. Each level carries its own list of totals instead of deriving
 * them from its children. Amounts arrive as formatted strings, so nothing here sums them.
 */
package com.garneren.mobile.android.bookingflow_ui.common.model

import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkLimit
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

data class BookingPriceSummaryData(
    val timeToThinkLimit: BookingTimeToThinkLimit?,
    val prices: List<BookingSummaryPriceTotal>,
    val formattedFeeAmount: String?,
    val passengers: Map<Int, BookingSummaryPricePassenger>
) {
    data class BookingSummaryPriceTotal(
        val isMainCurrency: Boolean = true,
        val formattedAmount: String,
        val formattedCurrency: String,
    )

    data class BookingSummaryPricePassenger(
        val prices: List<BookingSummaryPriceTotal>,
        val type: PassengerTypeEnum?,
        val categories: List<BookingSummaryPriceCategory>
    ) {
        data class BookingSummaryPriceCategory(
            val code: String,
            val label: String,
            val prices: List<BookingSummaryPriceTotal>,
            val components: List<BookingSummaryPriceComponent>
        ) {
            data class BookingSummaryPriceComponent(
                val code: String,
                val label: String,
                val prices: List<BookingSummaryPriceTotal>,
            )
        }
    }
}
