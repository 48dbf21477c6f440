/*
 * Holds one composable lazy-list item lambda that draws a square chip in its loading state with an
 * empty label, at the filter screen's theme chip height.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Placeholder theme chip with an empty label
 */
object ComposableSingletonsAllDestinationsFilterScreen {
    /**
     * The Int index is ignored, so every item built from this lambda renders the same loading chip
     * on the theme background colour.
     */
    internal val lambda1: @Composable LazyItemScope.(Int) -> Unit = {
        ChipView(
            modifier = Modifier.height(filterScreenThemeHeight),
            isLoading = true,
            chipType = ChipType.SQUARE,
            label = "",
            backgroundColor = TrinityTheme.colors.background,
            iconSpacing = AeroSpacings.aero_space_sm,
            enabled = true
        )
    }
}
