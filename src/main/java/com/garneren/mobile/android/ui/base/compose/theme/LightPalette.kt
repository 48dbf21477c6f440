/*
 * Holds fixed, fully opaque ARGB colors grouped by hue, each built from a 32-bit literal whose top
 * byte FF is the alpha. The object is internal, so only code in the same module reads these
 * shades. Within each hue group, a lower numeric suffix holds a lighter shade than a higher one.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

internal object LightPalette {
    // Primary colors - blue theme
    val primary_100 = Color(0xFFEBF3F8)
    val primary_300 = Color(0xFFC2DBEA)
    val primary_500 = Color(0xFF0077CD)
    val primary_800 = Color(0xFF0E578C)
    val primary_900 = Color(0xFF072B45)

    // Accents
    val accent_500 = Color(0xFFE37222)

    // Neutral colors (grey)
    val grey_100 = Color(0xFFF6F7F8)
    val grey_200 = Color(0xFFEAEBEC)
    val grey_300 = Color(0xFFD4D8DA)
    val grey_500 = Color(0xFFAAB0B5)
    val grey_700 = Color(0xFF6A757D)
    val grey_900 = Color(0xFF3F4E58)

    // Green
    val green_100 = Color(0xFFE8FBE4)
    val green_300 = Color(0xFF9FD994)
    val green_500 = Color(0xFF268712)
    val green_900 = Color(0xFF193403)

    // Red
    val red_100 = Color(0xffffe0e8)
    /**
     * Lowercase hex digits give the same ARGB value as uppercase ones.
     */
    val red_300 = Color(0xffff809d)
    val red_500 = Color(0xffd10031)
    val red_900 = Color(0xff430211)

    // Yellow
    val yellow_100 = Color(0xfffff9e0)
    val yellow_300 = Color(0xFFFFD97A)
    val yellow_500 = Color(0xFFF5B800)
    val yellow_700 = Color(0xFFA66300)
    val yellow_900 = Color(0xFF322800)

    // Blue
    val blue_100 = Color(0xFFE0F7FF)
    val blue_300 = Color(0xFF7CBCF7)
    val blue_500 = Color(0xFF006FC9)
    val blue_900 = Color(0xFF002845)

    // Base colors
    val neutral_0 = Color(0xFFFFFFFF)
    /**
     * This is the same opaque white as neutral_0, so both names yield equal Color values.
     */
    val neutral_100 = Color(0xFFFFFFFF)
    val neutral_900 = Color(0xFF000000)
}
