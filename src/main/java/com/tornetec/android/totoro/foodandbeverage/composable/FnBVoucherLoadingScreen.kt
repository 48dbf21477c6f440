/*
 * Draws a fixed skeleton of shimmering placeholder boxes inside a flat card, for display while
 * content is not yet available. FnBVoucherLoadingScreen is the public entry: it adds outer padding
 * and the card, then delegates to FnBVoucherLoading. The preview renders the same skeleton under
 * AppTheme. FnBVoucherLoading takes no parameters and holds no state, so every call draws the
 * identical layout.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

/**
 * Adds aero_space_md padding outside a card with no elevation. The preview leaves this outer
 * padding out, so the card there reaches the preview's edges.
 */
@Composable
fun FnBVoucherLoadingScreen() {
    Column(modifier = Modifier.padding(AeroSpacings.aero_space_md)) {
        AppCard(elevationDp = Dimens.cardNoElevation) {
            FnBVoucherLoading()
        }
    }
}

/**
 * Wraps the card in AppTheme because a preview has no caller to supply a theme. The screen itself
 * sets no theme and uses whatever its caller provides.
 */
@AppPreview
@Composable
private fun FnBVoucherLoadingPreview() {
    AppTheme {
        AppCard(elevationDp = Dimens.cardNoElevation) {
            FnBVoucherLoading()
        }
    }
}

/**
 * Stacks twelve children with one aero_asset_size_xs spacer between each pair, eleven spacers in
 * all. The fixed heights add to 389dp (42+1+24+1+32+72+24+1+24+32+100+36), so the total height is
 * 389dp plus the eleven spacers plus md padding above and below.
 */
@Composable
private fun FnBVoucherLoading() {
    Column(modifier = Modifier.padding(AeroSpacings.aero_space_md)) {
        Box(modifier = Modifier
            .height(42.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        // The 1dp full-width boxes draw as thin rules between blocks and use the same light
        // shimmer as the taller boxes.
        Box(modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        // SpaceBetween puts the 230dp box at the start and the 56dp box at the end. On a 320dp
        // content width, that leaves a 34dp gap between them. The row is 24dp tall, the height of
        // both children.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Box(modifier = Modifier
                .height(24.dp)
                .width(230.dp)
                .shimmer(true, color = ShimmerColor.LIGHT))
            Box(modifier = Modifier
                .height(24.dp)
                .width(56.dp)
                .shimmer(true, color = ShimmerColor.LIGHT))
        }
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(32.dp)
            .width(86.dp)
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(72.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(24.dp)
            .width(266.dp)
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(24.dp)
            .width(266.dp)
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(32.dp)
            .width(200.dp)
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Box(modifier = Modifier
            .height(100.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        // No spacer follows this last box, so the only gap below it is the column's md padding.
        Box(modifier = Modifier
            .height(36.dp)
            .fillMaxWidth()
            .shimmer(true, color = ShimmerColor.LIGHT))
    }
}
