package com.garneren.mobile.android.bookingflow_ui.airportlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.GetTextWithHighlightedQuery
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Airport item view.
 *
 * @param isLoading [Boolean] True if loading should be displayed, false otherwise.
 * @param backgroundColor [Color] Background color for the item.
 * @param title Airport name
 * @param subtitle [String] Airport country
 * @param iata [String] Airport iata
 * @param query [String] Query to be highlighted
 * @param tag [String] Tag to be forwarded as automation tag.
 * @param hideDivider [Boolean] True if the divider should be hidden, false otherwise.
 * @param onClick Action to be called when a click event on the item occurs.
 */
@Composable
fun AirportListItemView(
    isLoading: Boolean = false,
    title: String = "",
    subtitle: String = "",
    iata: String = "",
    query: String = "",
    tag: String = "",
    backgroundColor: Color = TrinityTheme.aeroColors.background.listItem,
    hideDivider: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val aeroPaddings = AeroPaddings

    // Background is on the outer column so the divider area shares the item color.
    Column(modifier = Modifier.background(backgroundColor)) {
        // Padding sits before clickable, so the 16 inset is outside the touch area. The row is
        // clickable even when onClick is null; a tap then does nothing. Tags derive from tag, so
        // "dep" gives "dep_selection_wrapper", "dep_title", "dep_subtitle" and "dep_iata".
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .automationTag(tag + "_selection_wrapper")
                .padding(aeroPaddings.padding16)
                .clickable { onClick?.invoke() },
        ) {
            // Weight makes the text column take all width left over, keeping the IATA code at the
            // row end at its own width.
            Column(Modifier.weight(1f)) {
                GetTextWithHighlightedQuery(
                    modifier = Modifier
                        .shimmer(isLoading, width = AeroDimensions.dimension24, height = AeroDimensions.dimension120),
                    automationTagPrefix = tag + "_title",
                    text = title,
                    query = query,
                    originalTextType = AeroTextType.Body.MD.Medium
                )
                // The gap only exists while loading, so the two shimmer placeholders stay apart;
                // loaded texts sit flush.
                if (isLoading) Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
                GetTextWithHighlightedQuery(
                    modifier = Modifier
                        .shimmer(isLoading, width = AeroDimensions.dimension20, height = 200.dp),
                    automationTagPrefix = tag + "_subtitle",
                    text = subtitle,
                    query = query,
                    originalTextType = AeroTextType.Label.MD.Regular,
                    color = TrinityTheme.aeroColors.content.secondary,
                )
            }
            // The code is uppercased before highlighting, so the query is matched against the
            // uppercased text.
            GetTextWithHighlightedQuery(
                modifier = Modifier
                    .shimmer(isLoading, height = 70.dp)
                    .align(Alignment.CenterVertically)
                    .padding(start = aeroPaddings.padding16),
                textAlign = TextAlign.Center,
                automationTagPrefix = tag + "_iata",
                text = iata.uppercase(),
                query = query,
                originalTextType = AeroTextType.Headline.LG
            )
        }
        if (!hideDivider) {
            // Horizontal inset matches the row's 16 padding so the divider lines up with the
            // content.
            AppDivider(Modifier.padding(horizontal = aeroPaddings.padding16))
        }
    }
}
