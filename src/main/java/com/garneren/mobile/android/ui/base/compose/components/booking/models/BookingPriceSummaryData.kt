/*
 * Nests booking prices as overall totals, then per passenger, per category and per component, with
 * each level carrying its own list of totals.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.models

/**
 * This class is used to display the booking price summary information.
 */
data class BookingPriceSummaryData(
    val timeToThinkLimit: TimeToThinkLimit? = null,
    val prices: List<BookingSummaryPriceTotal>,
    val formattedFeeAmount: String?,
    val passengers: Map<Int, BookingSummaryPricePassenger>
) {
    /**
     * The deadline is kept as preformatted date and time strings, and the time zone may be absent.
     */
    data class TimeToThinkLimit(
        val formattedDate: String,
        val formattedTime: String,
        val timeZone: String?
    )

    /**
     * Passengers are keyed by Int in the parent map, and each entry breaks its totals into
     * categories and their components.
     */
    data class BookingSummaryPricePassenger(
        val prices: List<BookingSummaryPriceTotal>,
        val passengerTypeLabel: String?,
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
                val prices: List<BookingSummaryPriceTotal>
            )
        }
    }

    /**
     * A list of these can hold the same price in several currencies, and isMainCurrency defaults
     * to true.
     */
    data class BookingSummaryPriceTotal(
        val isMainCurrency: Boolean = true,
        val formattedAmount: String,
        val formattedCurrency: String
    )
}
