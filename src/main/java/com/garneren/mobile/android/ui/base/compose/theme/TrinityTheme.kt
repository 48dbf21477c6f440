package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object TrinityTheme {
    /**
     * Read-only getter: it only reads LocalAeroPalette and throws without a provider.
     */
    val aeroColors: AeroPalette
        @Composable
        @ReadOnlyComposable
        get() = LocalAeroPalette.current

    val aeroTypography: AeroTypography
        @Composable
        get() = LocalAeroTypography.current
}
