/*
 * Supplies Compose previews with one full ribbon of lowest-fare items. Load-more-dates tabs sit
 * before and after five fare tabs that cover the LOADING, ERROR and SUCCESS states, and exactly
 * one fare tab is selected.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import java.time.LocalDate

internal class SampleLowestFareItemListProvider : PreviewParameterProvider<List<LowestFareItem>> {

    /**
     * Every date derives from this fixed date, so the preview does not depend on the current day,
     * and the fare tabs span three days before it to one day after.
     */
    private val baseDate = LocalDate.of(2023, 9, 12)

    /**
     * The items stay in list order: Before, then tabs at minus 2, minus 3, minus 1, 0 and plus 1
     * days, then After. Both load-more tabs use the base date for date and currentDate. The three
     * SUCCESS tabs rise from 20.2 to 30.2 to 40.2, and the selected tab is the one on the base
     * date.
     */
    override val values: Sequence<List<LowestFareItem>> = sequenceOf(
        listOf(
            LowestFareItem.LoadMoreDatesTab.Before(
                date = baseDate,
                currentDate = baseDate,
            ),
            LowestFareItem.LowestFareTab(
                date = baseDate.minusDays(2),
                price = Currency.Regular(units = 10.2, currencyCode = "EUR", unit = "10.2 EUR"),
                type = LowestFareItem.LowestFareTab.TabType.LOADING,
                isSelected = false,
            ),
            LowestFareItem.LowestFareTab(
                date = baseDate.minusDays(3),
                price = Currency.Regular(units = 10.2, currencyCode = "EUR", unit = "10.2 EUR"),
                type = LowestFareItem.LowestFareTab.TabType.ERROR,
                isSelected = false,
            ),
            LowestFareItem.LowestFareTab(
                date = baseDate.minusDays(1),
                price = Currency.Regular(units = 20.2, currencyCode = "EUR", unit = "20.2 EUR"),
                type = LowestFareItem.LowestFareTab.TabType.SUCCESS,
                isSelected = false,
            ),
            LowestFareItem.LowestFareTab(
                date = baseDate.minusDays(0),
                price = Currency.Regular(units = 30.2, currencyCode = "EUR", unit = "30.2 EUR"),
                type = LowestFareItem.LowestFareTab.TabType.SUCCESS,
                isSelected = true,
            ),
            LowestFareItem.LowestFareTab(
                date = baseDate.plusDays(1),
                price = Currency.Regular(units = 40.2, currencyCode = "EUR", unit = "40.2 EUR"),
                type = LowestFareItem.LowestFareTab.TabType.SUCCESS,
                isSelected = false,
            ),
            LowestFareItem.LoadMoreDatesTab.After(
                date = baseDate,
                currentDate = baseDate,
            ),
        )
    )
}
