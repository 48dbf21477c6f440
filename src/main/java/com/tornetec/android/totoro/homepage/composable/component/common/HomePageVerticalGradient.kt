/*
 * Builds a top-to-bottom brush that fades from fully transparent to the theme's opaque primary
 * background colour across the whole drawn height.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
internal fun homePageVerticalDealsDestinationsGradient(): Brush {
    val aeroColors = TrinityTheme.aeroColors
    val opacities = AeroOpacities
    val baseColor = aeroColors.background.primary

    // Alpha rises through three opacity steps at 34%, 53% and 79% of the height before reaching
    // the full base colour at the bottom.
    return Brush.verticalGradient(
        0f to Color.Transparent,
        .34f to baseColor.copy(alpha = opacities.opacity24Pct),
        .53f to baseColor.copy(alpha = opacities.opacity48Pct),
        .79f to baseColor.copy(alpha = opacities.opacity72Pct),
        1f to baseColor,
    )
}
