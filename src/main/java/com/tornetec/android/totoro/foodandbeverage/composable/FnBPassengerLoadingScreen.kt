/*
 * Draws a static skeleton of the food-and-beverage passenger list to show while its data loads.
 * FnBPassengerLoadingScreen puts a wide title bar above a card with no elevation that holds four
 * copies of the private row placeholder. Each part is a box that the shimmer modifier shades dark
 * or light. Nothing holds state or takes parameters, and the preview renders the screen inside
 * AppTheme.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.ShimmerColor
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens

/** Shimmer placeholder for a single passenger row: two text lines and a trailing icon. */
@Composable
private fun FnBPassengerLoading() {
    // The height is set before the padding, so the padding sits inside the fixed height and each
    // row is exactly Dimens.groupedCardListCardHeight tall.
    Row(
        modifier = Modifier
            .height(Dimens.groupedCardListCardHeight)
            .padding(AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The first bar is 16dp by 120dp; the second is shorter (12dp) but wider (180dp), and
            // the two are a small asset size apart.
            Box(
                modifier = Modifier
                    .height(16.dp)
                    .width(120.dp)
                    .shimmer(true, color = ShimmerColor.DARK),
            )
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs))
            Box(
                modifier = Modifier
                    .height(12.dp)
                    .width(180.dp)
                    .shimmer(true, color = ShimmerColor.DARK),
            )
        }
        // This weighted spacer takes up all the width the row has left, which pushes the icon
        // placeholder to the trailing edge.
        Spacer(Modifier.weight(1f))
        // The square icon placeholder uses the light shimmer colour, while the text bars use the
        // dark one.
        Box(
            modifier = Modifier
                .size(AeroDimensions.aero_asset_size_sm)
                .shimmer(true, color = ShimmerColor.LIGHT),
        )
    }
}

/** Loading state of the passenger list: a title placeholder followed by a card of placeholder rows. */
@Composable
internal fun FnBPassengerLoadingScreen() {
    Column(
        modifier = Modifier.padding(AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .height(Dimens.spacingXXL)
                .width(200.dp)
                .shimmer(true, color = ShimmerColor.DARK),
        )
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_sm))
        AppCard(
            elevationDp = Dimens.cardNoElevation,
        ) {
            // The count of four is fixed and does not depend on how many passengers will load.
            repeat(4) {
                FnBPassengerLoading()
            }
        }
    }
}

@AppPreview
@Composable
private fun FnBPassengersLoadingPreview() {
    AppTheme {
        FnBPassengerLoadingScreen()
    }
}
