/*
 * Supplies Compose previews with lowest-fare ribbon tabs, one tab per preview, so each TabType and
 * both Currency variants can be rendered on their own. Every tab date is derived from one fixed
 * base date.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import java.time.LocalDate

internal class SampleFlightListRibbonTabProvider :
    PreviewParameterProvider<LowestFareItem.LowestFareTab> {

    /**
     * A fixed date keeps the preview output the same on every run, and each tab sits zero to two
     * days before it.
     */
    private val baseDate = LocalDate.of(2023, 9, 12)

    /**
     * Five values yield five preview instances: a miles tab with a cash add-on, the selected
     * regular-fare tab, and then EMPTY, ERROR and LOADING tabs. The last three all fall on the
     * base date, and only the LOADING tab has a null price.
     */
    override val values: Sequence<LowestFareItem.LowestFareTab> = sequenceOf(
        LowestFareItem.LowestFareTab(
            date = baseDate.minusDays(2),
            price = Currency.Miles(
                units = "1000 miles",
                cash = "+10.2 EUR"
            ),
            type = LowestFareItem.LowestFareTab.TabType.SUCCESS,
            isSelected = false,
        ),
        LowestFareItem.LowestFareTab(
            date = baseDate.minusDays(1),
            price = Currency.Regular(units = 10.2, currencyCode = "EUR", unit = "10.5 EUR"),
            type = LowestFareItem.LowestFareTab.TabType.SUCCESS,
            isSelected = true,
        ),
        LowestFareItem.LowestFareTab(
            date = baseDate.minusDays(0),
            price = Currency.Regular(units = 10.2, currencyCode = "EUR", unit = "10.6 EUR"),
            type = LowestFareItem.LowestFareTab.TabType.EMPTY,
            isSelected = false,
        ),
        LowestFareItem.LowestFareTab(
            date = baseDate.minusDays(0),
            price = Currency.Regular(units = 10.2, currencyCode = "EUR", unit = "10.2 EUR"),
            type = LowestFareItem.LowestFareTab.TabType.ERROR,
            isSelected = false,
        ),
        LowestFareItem.LowestFareTab(
            date = baseDate.minusDays(0),
            price = null,
            type = LowestFareItem.LowestFareTab.TabType.LOADING,
            isSelected = false,
        )
    )
}
