package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Generates the Backgrounds palette.
 */
fun createBackgroundsPalette(): BackgroundsPalette =
    BackgroundsPalette(
        backgroundBrand = Color(0xFF5EBFE7),
        backgroundDefault = Color(0xFF000B14),
        backgroundAlternative = Color(0xFF001527),
        backgroundBrandDark = Color(0xFF001527),
        backgroundContrast = Color(0xFF002746)
    )
