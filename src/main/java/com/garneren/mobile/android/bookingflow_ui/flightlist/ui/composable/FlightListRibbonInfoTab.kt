/*
 * Renders one date tab of the lowest-fare ribbon. The tab's state and price are turned into an
 * optional price string and an optional tax string, which are handed to
 * FlightListRibbonInfoTabView. That view's content slot then draws them through ribbonPriceAndTax.
 * A tag prefix built from the date ties the tab, price and tax automation tags together, and
 * clicks pass straight through onClicked.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.booking.feature.model.common.Currency
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.bookingflow_ui.common.extension.exhaustive
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.card.FlightListRibbonInfoTabView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun FlightListRibbonInfoTab(
    item: LowestFareItem.LowestFareTab,
    onClicked: () -> Unit
) {
    // Each state becomes a pair: LOADING gives no text, EMPTY a localized placeholder, and ERROR a
    // dash. SUCCESS gives the formatted price, plus tax only for miles fares.
    val (price, tax) = when (item.tabType) {
        LowestFareItem.LowestFareTab.TabType.LOADING -> null to null
        LowestFareItem.LowestFareTab.TabType.EMPTY -> stringResource(id = R.string.flight_list_ribbon_empty) to null
        LowestFareItem.LowestFareTab.TabType.ERROR -> "-" to null
        LowestFareItem.LowestFareTab.TabType.SUCCESS -> {
            when (val currency = item.price) {
                is Currency.Regular -> currency.formattedPrice to null
                is Currency.Miles -> currency.formattedMiles to currency.formattedTax
                // A SUCCESS tab with no price draws no text, just like loading.
                null -> null to null
            }.let { exhaustive(it) }
        }
    }
    // The epoch day makes the prefix unique per date. For example, epoch day 19000 gives
    // "flight_list_screen_ribbon_date_19000_", to which "price" or "tax" is appended.
    val ribbonPriceIdPrefix = "flight_list_screen_ribbon_date_${item.date.toEpochDay()}_"

    // The tab is highlighted only while loading, and coloring follows the selection.
    FlightListRibbonInfoTabView(
        highlighted = item.tabType == LowestFareItem.LowestFareTab.TabType.LOADING,
        isColored = item.selected,
        date = item.date,
        automationTag = ribbonPriceIdPrefix,
        onClick = onClicked,
        content = {
            ribbonPriceAndTax(
                price = price,
                tax = tax,
                ribbonPriceIdPrefix = ribbonPriceIdPrefix,
                tab = item
            )
        }
    )

}

@Composable
private fun ColumnScope.ribbonPriceAndTax(
    tab: LowestFareItem.LowestFareTab,
    price: String?,
    tax: String?,
    ribbonPriceIdPrefix: String
) {
    // The spacer is added only together with the price, so a tab with no price shows no gap above
    // any tax.
    if (price != null) {
        Spacer(
            modifier = Modifier.height(AeroDimensions.dimension4)
        )
        // Selected tabs use the theme's primary text color; otherwise null lets AppText pick its
        // default.
        AppText(
            type = AeroTextType.Label.MD.Bold,
            text = price,
            color = if (tab.selected) TrinityTheme.aeroColors.text.primary else null,
            modifier = Modifier.automationTag("${ribbonPriceIdPrefix}price"),
            textAlign = TextAlign.Center
        )
    }
    // Returning early skips the tax line. Since only miles fares set tax, regular fares show just
    // the price.
    tax ?: return
    AppText(
        type = AeroTextType.Label.MD.Regular,
        text = tax,
        color = if (tab.selected) TrinityTheme.aeroColors.text.secondary else null,
        modifier = Modifier.automationTag("${ribbonPriceIdPrefix}tax"),
        textAlign = TextAlign.Center
    )
}
