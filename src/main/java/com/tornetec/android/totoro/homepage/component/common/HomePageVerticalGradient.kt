/*
 * Builds the vertical brush used over home-page destination images, fading from transparent at the
 * top to fully opaque destinationGradient900 at the bottom.
 */
package com.tornetec.android.totoro.homepage.component.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.transparent

@Composable
fun homePageVerticalDealsDestinationsGradient(): Brush {
    // The pairs are spread into the vararg color stops; alpha rises by 0.25 at each stop, for
    // example half opacity at 53% of the height.
    return Brush.verticalGradient(
        colorStops = *arrayOf(
            0.00f to transparent,
            0.34f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.25f),
            0.53f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.5f),
            0.79f to TrinityTheme.colors.destinationGradient900.copy(alpha = 0.75f),
            1.00f to TrinityTheme.colors.destinationGradient900.copy(alpha = 1f)
        )
    )
}
