/*
 * Fixed dark-theme Compose colors grouped by hue, each with numbered steps. They sit as vals on an
 * internal singleton, so only code in the same module can read them.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is built once, when the object is first used, and every caller shares that same
 * instance.
 */
internal object DarkPalette {
    val primary_100 = Color(0xFF003145)
    val primary_300 = Color(0xFF005B82)
    val primary_500 = Color(0xFF5EB6E4)
    val primary_800 = Color(0xFF9DE0FA)
    val primary_900 = Color(0xFFEBF4F8)

    val accent_500 = Color(0xFFE37222)

    val grey_100 = Color(0xFF081623)
    val grey_200 = Color(0xFF040707)
    val grey_300 = Color(0xFF646979)
    val grey_500 = Color(0xFF6A787D)
    val grey_700 = Color(0xFFA5A6AD)
    val grey_900 = Color(0xFFEAEBEC)

    val green_100 = Color(0xFF204219)
    val green_300 = Color(0xFF9FD994)
    val green_500 = Color(0xFF70E059)
    val green_900 = Color(0xFFE8FBE4)

    val red_100 = Color(0xFF5A2330)
    val red_300 = Color(0xFFFF809D)
    val red_500 = Color(0xFFF2819C)
    val red_900 = Color(0xFFFFE0E8)

    val yellow_100 = Color(0xFF4E2B0B)
    val yellow_300 = Color(0xFFFFD97A)
    val yellow_500 = Color(0xFFF5B800)
    val yellow_700 = Color(0xFFFFE7B7)
    val yellow_900 = Color(0xFFFFF9E0)

    val blue_100 = Color(0xFF173F52)
    val blue_300 = Color(0xFF7CBCF7)
    val blue_500 = Color(0xFF0DB3F1)
    val blue_900 = Color(0xFFE0F7FF)

    /**
     * neutral_0 and neutral_900 are built from the same ARGB value, so they compare equal.
     */
    val neutral_0 = Color(0xFFFFFFFF)
    val neutral_100 = Color(0xFF15222E)
    val neutral_900 = Color(0xFFFFFFFF)
}
