/*
 * Draws a full-size shimmer placeholder for a destination image while it loads. A vertical
 * gradient on top darkens the lower part of the placeholder.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmerBox
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The caller's modifier is applied first, then fillMaxSize, the shimmer and zIndex(1f), which
 * draws the placeholder above lower-zIndex siblings in the caller's parent.
 */
@Composable
fun DestinationLoadingImage(
    modifier: Modifier = Modifier
) {
    // Shimmer placeholder with a gradient overlay drawn above it
    Box(
        modifier = modifier
            .fillMaxSize()
            .shimmerBox(visible = true)
            .zIndex(1f),
    ) {
        // The gradient stays transparent over the top 40% of the height, then fades to the theme
        // overlay color at AeroOpacities.opacity48Pct alpha; matchParentSize sizes it to the
        // shimmer box without affecting that box's measurement.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.verticalGradient(
                        0.4f to Color.Transparent,
                        1f to TrinityTheme.aeroColors.background.overlay
                            .copy(alpha = AeroOpacities.opacity48Pct)
                    )
                )
                .zIndex(2f)
        )
    }
}
