/*
 * Holds the Compose colors for every button style as one value; copy() gives variants with single
 * fields changed.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Only the tertiary style has a border color; the text-only style has a text color but no
 * background, and its disabled form has only a background.
 */
data class AppButtonColors(
    val primaryButtonBackground: Color,
    val primaryButtonText: Color,
    val secondaryButtonBackground: Color,
    val secondaryButtonText: Color,
    val tertiaryButtonBackground: Color,
    val tertiaryButtonBorder: Color,
    val tertiaryButtonText: Color,
    val disabledButtonBackground: Color,
    val disabledButtonText: Color,
    val textOnlyButtonText: Color,
    val disabledTextOnlyButtonBackground: Color,
    val floatingActionButtonBackground: Color,
    val floatingActionButtonText: Color,
    val headerButtonBackground: Color,
)
