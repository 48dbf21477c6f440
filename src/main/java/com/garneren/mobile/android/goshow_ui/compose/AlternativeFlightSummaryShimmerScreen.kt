/*
 * Draws a loading placeholder for the alternative-flight summary, with no parameters and no state.
 * A full-screen column with the theme background holds a weighted content column and two
 * placeholder buttons below it. The content column stacks a header bar, a flight list shimmer
 * card, a centered text-and-icon row and a second shimmer card. Each element gets its placeholder
 * look from the shimmerBox modifier instead of real data, and the button clicks do nothing.
 */
package com.garneren.mobile.android.goshow_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.shimmer.FlightListShimmerCard
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmerBox
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun AlternativeFlightSummaryShimmerScreen() {
    // The bottom padding uses contentSpacing instead of contentPadding, so the buttons sit closer
    // to the bottom edge than the content sits to the other edges.
    Column(
        verticalArrangement = Arrangement.spacedBy(Dimens.contentPadding),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = TrinityTheme.colors.background
            )
            .padding(
                start = Dimens.contentPadding,
                end = Dimens.contentPadding,
                top = Dimens.contentPadding,
                bottom = Dimens.contentSpacing
            )
    ) {
        // weight(1f) gives this column all the height left after the two buttons, which pushes the
        // buttons to the bottom. Without it, the buttons would follow the cards directly.
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.contentSpacing),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            //Header
            AppText(
                text = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .shimmerBox(
                        visible = true,
                        height = 60.dp,
                    )
            )

            // This card and the one at the end frame the centered row, which mirrors the summary
            // layout with two flight cards.
            FlightListShimmerCard()

            // The Box fills the width so that the Row inside, which only wraps its content, can be
            // centered across the full screen width.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                    modifier = Modifier.align(Alignment.Center)
                ) {
                    // The 24dp height matches the icon's 24dp box, so CenterVertically lines the
                    // two shapes up exactly.
                    AppText(
                        text = "",
                        textAlign = TextAlign.Center,
                        modifier = Modifier.shimmerBox(
                            visible = true,
                            width = 90.dp,
                            height = 24.dp
                        )
                    )

                    // The placeholder drawable sits under a fixed 24x24 shimmer box.
                    AppIcon(
                        drawableId = R.drawable.ic_shimmer_placeholder,
                        contentModifier = Modifier.shimmerBox(
                            visible = true,
                            width = 24.dp,
                            height = 24.dp
                        )
                    )
                }
            }

            FlightListShimmerCard()
        }

        // Unlike the placeholders above, no width or height is passed to shimmerBox here.
        AppButton(
            label = "",
            onClick = {},
            modifier = Modifier.shimmerBox(
                enabled = true
            )
        )
        // The outer column's spacedBy puts a contentPadding gap between this button and the first
        // one.
        AppButton(
            label = "",
            onClick = {},
            modifier = Modifier.shimmerBox(
                enabled = true
            )
        )
    }
}
