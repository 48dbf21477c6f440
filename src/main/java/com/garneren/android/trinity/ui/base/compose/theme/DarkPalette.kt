/*
 * Holds the fixed color constants for the dark theme in one internal object, so they can only be
 * used inside this module. Every value is an opaque ARGB Color built from a 32-bit literal whose
 * top byte is FF. getDarkAppColors reads these fields to fill each role of the dark AppColors set.
 */
package com.garneren.android.trinity.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Palette de couleurs pour le thème sombre (dark theme) de l'application.
 */
internal object DarkPalette {
    /**
     * Within each hue, the 900 shade is the darkest and the 50 shade the lightest.
     */
    val blue900 = Color(0xFF003145)

    val blue700 = Color(0xFF005B82)

    val blue400 = Color(0xFF5EB6E4)

    val blue200 = Color(0xFF9DE0FA)

    val blue50 = Color(0xFFEBF4F8)

    val orange = Color(0xFFE37222)

    val navy900 = Color(0xFF081623)

    val nearBlack = Color(0xFF040707)

    val gray700 = Color(0xFF575B6C)

    val gray600 = Color(0xFF6A787D)

    val gray400 = Color(0xFFA5A6AD)

    val gray100 = Color(0xFFEAEBEC)

    val green900 = Color(0xFF204219)

    val green300 = Color(0xFF9FD994)

    val green400 = Color(0xFF70E059)

    val green50 = Color(0xFFE8FBE4)

    val red900 = Color(0xFF421515)

    val red300 = Color(0xFFFD8282)

    val red400 = Color(0xFFF2819C)

    val red50 = Color(0xFFFFE0E8)

    val yellow900 = Color(0xFF4E2B0B)

    val yellow300 = Color(0xFFFFD97A)

    // Non exposée
    private val yellow500 = Color(0xFFF5B800)

    val yellow200 = Color(0xFFFDE584)

    val yellow50 = Color(0xFFFFF9E0)

    val cyan900 = Color(0xFF173F52)

    val cyan300 = Color(0xFF7CBCF7)

    val cyan500 = Color(0xFF0DB3F1)

    val cyan50 = Color(0xFFE0F7FF)

    // Blanc pur
    val white = Color(0xFFFFFFFF)

    /**
     * getDarkAppColors reuses this shade for many roles, including onFocus, inactive, the input
     * and toolbar backgrounds, and the scrim base.
     */
    val navy800 = Color(0xFF15222E)

    // Noir pur (non exposé)
    private val black = Color(0xFF000000)
}
