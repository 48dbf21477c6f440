package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * This class defines the color palette used for outlines within the Aero design system.
 * It provides default and contrasting colors for outlines.
 *
 * @property aero_color_outline_default The default outline color used in the palette.
 * @property aero_color_outline_contrast The contrasting outline color used in the palette.
 */
data class OutlinesPalette(
    private val aero_color_outline_default: Color = Color(0xFF001527),
    private val aero_color_outline_contrast: Color = Color(0xFFF6F7F8),
) {
    /**
     * Returns the default outline color.
     */
    fun getOutlineDefault(): Color {
        return aero_color_outline_default
    }

    /**
     * Returns the contrasting outline color.
     */
    fun getOutlineContrast(): Color {
        // Both colors are private, so callers reach this palette only through these getters; a
        // constructor argument changes what they return.
        return aero_color_outline_contrast
    }
}
