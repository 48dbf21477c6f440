package com.tornetec.android.totoro.dashboard.util.helpers

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun getTierLevelColor(
    level: TierLevel?,
    isHighlighted: Boolean
): Color {
    // The first matching branch wins: highlighting overrides any tier, and a level with several
    // flags set takes the earliest one. A null level, or one with no flag set, falls back to
    // platinum, as does isForLife.
    return when {
        isHighlighted -> TrinityTheme.aeroColors.loyalty.highlighted
        level?.isExplorer == true -> TrinityTheme.aeroColors.loyalty.explorer
        level?.isSilver == true -> TrinityTheme.aeroColors.loyalty.silver
        level?.isGold == true -> TrinityTheme.aeroColors.loyalty.gold
        level?.isPlatinum == true -> TrinityTheme.aeroColors.loyalty.platinum
        level?.isForLife == true -> TrinityTheme.aeroColors.loyalty.platinum
        level?.isClub2000 == true -> TrinityTheme.aeroColors.loyalty.club2000
        level?.isSkipper == true -> TrinityTheme.aeroColors.loyalty.skipper
        level?.isUltimate == true -> TrinityTheme.aeroColors.loyalty.ultimate
        else -> TrinityTheme.aeroColors.loyalty.platinum
    }
}

/**
 * Returns a pair of gradient colors for the tier level: the theme's gradient
 * background color and the tier level color, both with
 * [AeroOpacities.opacity24Pct] applied.
 */
@Composable
fun getGradientColor(
    level: TierLevel?,
    isHighlighted: Boolean
): Pair<Color, Color> {
    // Both colors get the same 24% alpha. getTierLevelColor itself returns the tier color
    // unchanged.
    return TrinityTheme.aeroColors.loyalty.gradientBackground
        .copy(alpha = AeroOpacities.opacity24Pct) to
            getTierLevelColor(level, isHighlighted).copy(
        alpha = AeroOpacities.opacity24Pct
    )
}
