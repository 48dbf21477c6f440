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
    // platinum, as does isForLife. The tier colours are the app colours' fb_* ones; highlighting
    // and skipper, which have none of their own, take the Flying Blue colour.
    return when {
        isHighlighted -> TrinityTheme.colors.flyingBlue
        level?.isExplorer == true -> TrinityTheme.colors.fb_explorer
        level?.isSilver == true -> TrinityTheme.colors.fb_silver
        level?.isGold == true -> TrinityTheme.colors.fb_gold
        level?.isPlatinum == true -> TrinityTheme.colors.fb_platinum
        level?.isForLife == true -> TrinityTheme.colors.fb_platinum
        level?.isClub2000 == true -> TrinityTheme.colors.fb_club_2000
        level?.isSkipper == true -> TrinityTheme.colors.flyingBlue
        level?.isUltimate == true -> TrinityTheme.colors.fb_platinum_ultimate
        else -> TrinityTheme.colors.fb_platinum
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
    return TrinityTheme.aeroColors.gradients.edge
        .copy(alpha = AeroOpacities.opacity24Pct) to
            getTierLevelColor(level, isHighlighted).copy(
        alpha = AeroOpacities.opacity24Pct
    )
}
