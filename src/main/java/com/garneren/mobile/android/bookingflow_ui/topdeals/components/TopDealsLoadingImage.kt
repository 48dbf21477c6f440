/*
 * Draws a loading placeholder for a top-deal image. A shimmering layer fills the given area, and a
 * gradient that darkens toward the bottom is stacked on top of it.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.transparent

@AppPreview
@Composable
private fun PreviewTopDealLoadingImage() {
    AppTheme {
        TopDealsLoadingImage()
    }
}

@Composable
fun TopDealsLoadingImage(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
    ) {
        // matchParentSize lets each layer take the outer box's size without changing it. zIndex 1
        // keeps the shimmer below the gradient layer.
        Box(
            modifier = Modifier
                .shimmer(true)
                .matchParentSize()
                .zIndex(1f),
        )
        // The gradient stays transparent over the top 40% of the height, then blends to the
        // overlay color at 20% alpha at the bottom. The infinite endY stretches the gradient to
        // the box's full height.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.verticalGradient(
                        0.4f to transparent,
                        1f to TrinityTheme.colors.backgroundOverlay.copy(alpha = 0.2f),
                        startY = 0F,
                        endY = Float.POSITIVE_INFINITY,
                    ),
                )
                .zIndex(2f),
        )
    }
}
