/*
 * Holds one reusable composable lambda that draws a horizontal spacer, so every AnimatedVisibility
 * given it as content shares the same instance.
 */
package com.garneren.mobile.android.ui.base.compose.components.card

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsFlightListRibbonInfoTabViewKt1 {

    // Content shown inside AnimatedVisibility: a gap of spacerWidth.
    val spacerContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(Modifier.width(spacerWidth))
    }
}
