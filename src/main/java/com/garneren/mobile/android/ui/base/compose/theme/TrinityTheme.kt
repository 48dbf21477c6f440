/*
 * Gives composables one entry point to the current colors and typography, each read from a
 * composition local.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object TrinityTheme {
    val colors: AppColors
        @Composable
        get() = LocalAmbientAppColors.current

    val typography: AppTypography
        @Composable
        get() = LocalTypography.current

    val aeroColors: AeroPalette
        /**
         * Reading a composition local writes nothing to the composition, so this call needs no
         * group of its own.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalAeroPalette.current

    val aeroTypography: AeroTypography
        @Composable
        get() = localAeroTypography.current
}
