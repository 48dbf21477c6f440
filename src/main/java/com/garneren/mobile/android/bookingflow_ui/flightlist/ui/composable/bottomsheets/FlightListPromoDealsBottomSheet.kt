/*
 * Renders the body of a promo deals bottom sheet: a public entry composable wraps a private list
 * view in a full-width column and adds closing space. The list view can show a colored promo fare
 * banner, then one row per deal item, each with an optional icon, title and subtitle. Each element
 * gets an automation tag made from the caller's prefix plus a fixed suffix, so test selectors
 * depend on both. A null item still yields an empty padded row, while null fields just omit their
 * element.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.PromoDealsItem
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays a list of promotional deals inside a bottom sheet.
 *
 * @param list the list of deal items to be rendered.
 * @param showPromoFareLabel whether to show the promo fare label above the deals.
 */
@Composable
private fun FlightListDealsView(
    automationTagPrefix: String? = null,
    list: List<PromoDealsItem?>,
    showPromoFareLabel: Boolean
) {
    // This top gap is emitted whether or not the banner shows, so the sheet's top spacing stays
    // the same in both cases.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

    // When the flag is false, the first deal row sits directly under the top gap.
    if (showPromoFareLabel) {
        // The card is flat at zero elevation and not clickable, so it is informational only;
        // wrapContentSize lets it hug the icon and label instead of spanning the width.
        AppCard(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = AeroPaddings.padding24)
                .wrapContentSize(),
            colors = TrinityTheme.aeroColors.surface.promo,
            type = AppCardType.COLORED,
            elevation = AeroElevations.elevation0,
            shape = RoundedCornerShape(AeroRadius.radius8Alt),
            enabled = true,
            clickable = false
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = AeroPaddings.padding8, horizontal = AeroPaddings.padding16),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the label both use the onPromo content color so they contrast with
                // the promo surface behind them.
                AppIconSquare(
                    modifier = Modifier.automationTag("${automationTagPrefix}_icon_deals"),
                    icon = R.drawable.ic_deals,
                    colors = TrinityTheme.aeroColors.content.onPromo
                )
                Spacer(modifier = Modifier.width(AeroPaddings.padding8))
                AppText(
                    modifier = Modifier.automationTag("${automationTagPrefix}_promo_fare_label"),
                    type = AeroTextType.Body.MD.Medium,
                    text = stringResource(R.string.promo_fare),
                    color = TrinityTheme.aeroColors.content.onPromo,
                )
            }
        }
    }

    // Rows follow list order; an empty list leaves only the spacers and, if flagged, the banner.
    // Every row gets the same selection_wrapper tag, so tests must pick rows by position.
    list.forEach { item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag("${automationTagPrefix}_selection_wrapper")
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = AeroPaddings.padding24),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its trailing spacer sit inside the same let, so an item without an icon
            // starts its text at the row padding with no gap.
            item?.labelTypeIcon?.let { icon ->
                AppIconSquare(
                    modifier = Modifier.automationTag("${automationTagPrefix}_icon"),
                    icon = icon,
                    colors = TrinityTheme.aeroColors.content.icon
                )
                Spacer(modifier = Modifier.width(AeroDimensions.dimension16))
            }

            // The weight gives the text column all the width left after the icon, so long text
            // wraps inside the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the bold medium body style and is skipped when null; an item with
                // neither title nor subtitle still takes a row with its 24 bottom padding.
                item?.title?.let {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_title"),
                        type = AeroTextType.Body.MD.Bold,
                        text = it,
                        textAlign = TextAlign.Start
                    )
                }
                // The subtitle uses AppText's default type, since none is passed.
                item?.subTitle?.let {
                    AppText(
                        modifier = Modifier.automationTag("${automationTagPrefix}_subtitle"),
                        text = it,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

@Composable
fun FlightListPromoDealsBottomSheet(
    automationTagPrefix: String,
    itemsList: List<PromoDealsItem?>,
    showPromoFareLabel: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The non-null prefix is passed on as is, so every tag in the list view starts with it.
        FlightListDealsView(automationTagPrefix, itemsList, showPromoFareLabel)
        // This spacer adds to the last row's own bottom padding at the end of the sheet.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }
}
