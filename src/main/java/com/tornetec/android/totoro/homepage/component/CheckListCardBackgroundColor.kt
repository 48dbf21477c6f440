package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Background color of the checklist card when it is not active.
 */
object CheckListCardBackgroundColor {
    /**
     * Reads the theme, so it can only be called during composition.
     */
    @Composable
    operator fun invoke(): Color = TrinityTheme.colors.backgroundTintedDark
}
