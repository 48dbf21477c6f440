/*
 * Gives composables one entry point for theme colours and typography, each read from a composition
 * local; the getters are @Composable, so they can only be called during composition.
 */
package com.garneren.android.trinity.ui.base.compose.theme

import androidx.compose.runtime.Composable

/**
 * Trinity Colors & Typography
 */
object TrinityTheme {

    val colors: AppColors
        @Composable
        get() = localAppColors.current

    val typography: AppTypography
        @Composable
        get() = LocalTypography.current
}
