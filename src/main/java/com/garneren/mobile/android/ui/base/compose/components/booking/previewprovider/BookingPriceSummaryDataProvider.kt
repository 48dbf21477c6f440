/*
 * Builds sample price summaries for Compose previews: a base summary, and a copy that differs only
 * by carrying a time-to-think limit. Together they cover both layouts. The base has one passenger
 * under key 0, with three categories of four components each. Every level reuses the same two
 * totals, a points amount and a currency amount. The properties are initializers that run in
 * declaration order when the provider is created, so totals must come before summary, and summary
 * before values.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPriceTotal

/**
 * Preview provider.
 *
 * Use this to display preview in android studio:
 * ```
 * @PreviewLightDark
 * @Composable
 * private fun ComponentPreview(@PreviewParameter(SpecificTypeProvider::class) specificType: SpecificType) { ... }
 * ```
 *
 */
class BookingPriceSummaryDataProvider : PreviewParameterProvider<BookingPriceSummaryData> {
    private val currency: String = "EUR"
    private val pointsUnit: String = "MILES"
    /**
     * The two totals differ in their leading flag, true for the points row and false for the
     * currency row.
     */
    private val totals =
        listOf(
            BookingSummaryPriceTotal(true, "200000", pointsUnit),
            BookingSummaryPriceTotal(false, "100.0", currency),
        )
    /**
     * run keeps passengerKey local to this initializer.
     */
    private val summary =
        run {
            val passengerKey = 0
            // timeToThinkLimit stays null here so the base sample shows the summary without that
            // section; values adds the variant that has it.
            BookingPriceSummaryData(
                passengers =
                    mapOf(
                        passengerKey to
                            BookingPriceSummaryData.BookingSummaryPricePassenger(
                                prices = totals,
                                passengerTypeLabel = "ADULT",
                                categories =
                                    List(3) {
                                        // Three categories times four components gives twelve
                                        // component rows, each repeating the same totals as the
                                        // category and passenger rows.
                                        BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory(
                                            code = "category $it",
                                            label = "label category $it",
                                            prices = totals,
                                            components =
                                                List(4) { component ->
                                                    BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory.BookingSummaryPriceComponent(
                                                        code = "component $component",
                                                        label = "label component $component",
                                                        prices = totals,
                                                    )
                                                },
                                        )
                                    },
                            ),
                    ),
                timeToThinkLimit = null,
                prices = totals,
                formattedFeeAmount = "EUR 123.44",
            )
        }

    /**
     * copy keeps passengers, prices and fee text identical, so the two previews differ only in the
     * time-to-think section.
     */
    override val values: Sequence<BookingPriceSummaryData> =
        sequenceOf(
            summary,
            summary.copy(
                timeToThinkLimit =
                    BookingPriceSummaryData.TimeToThinkLimit(
                        formattedDate = "Saturday 27 July 2024",
                        formattedTime = "11:09",
                        timeZone = "Eastern Standard Time",
                    ),
            ),
        )
}
