/*
 * Looks up the timeline outer-circle color from the current Compose theme, so it must be called
 * during composition.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object EventColor {
    @Composable
    operator fun invoke(): Color = TrinityTheme.colors.hpTimelineOuterCircleColor
}
