/*
 * Picks the app colors for a light or dark flag, which defaults to the system setting, and maps
 * them onto a Material color scheme. The colors, the app typography and an Aero palette are
 * provided as composition locals around MaterialTheme, so content can read both the app values and
 * the Material ones.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The app's Compose theme: provides the app colors (light or dark), the app typography, the Aero
 * palette and typography, and a Material theme built from them, to [content].
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) darkModeColors else AppColors()
    // Both branches set the same roles, with surface reusing background and onSurface reusing
    // primaryText. Roles left out take the light or dark factory's defaults.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = colors.brandPrimary,
            secondary = colors.brandSecondary,
            background = colors.background,
            surface = colors.background,
            onBackground = colors.primaryText,
            onSurface = colors.primaryText,
            error = colors.errorTint
        )
    } else {
        lightColorScheme(
            primary = colors.brandPrimary,
            secondary = colors.brandSecondary,
            background = colors.background,
            surface = colors.background,
            onBackground = colors.primaryText,
            onSurface = colors.primaryText,
            error = colors.errorTint
        )
    }
    CompositionLocalProvider(
        LocalAmbientAppColors provides colors,
        LocalTypography provides appTypography,
        LocalAeroPalette provides createAeroPalette(),
    ) {
        // Nested inside the provider so content sees the app locals and the Material theme
        // together.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = appTypography.materialTypography,
            content = content
        )
    }
}
