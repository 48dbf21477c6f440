/*
 * Holds the app's fixed colour constants as Compose Color values written as 0xAARRGGBB literals,
 * where each leading FF byte makes the colour fully opaque. Because this is an object, the values
 * are created once and other code reads them as LightPalette members.
 */
package com.garneren.android.trinity.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

object LightPalette {
    val surfaceTint = Color(0xFFEBF4F8)

    val outlineTone = Color(0xFFC2DEEA)

    val primaryBlue = Color(0xFF0077CD)

    val primaryBlueDark = Color(0xFF0E578C)

    val accentNavy = Color(0xFF072B45)

    val backgroundGrey = Color(0xFFF6F7F8)

    val warningOrange = Color(0xFFE37222)

    val errorLight = Color(0xFFEAEBEC)

    val infoSoft = Color(0xFFD4D8DA)

    val successGreen = Color(0xFFAAB2B5)

    val disabledGrey = Color(0xFF6A787D)

    val hintGrey = Color(0xFF3F5158)

    val onSurfaceGrey = Color(0xFFE8FBE4)

    val borderGrey = Color(0xFF9FD994)

    val secondaryTeal = Color(0xFF268712)

    val tertiaryTeal = Color(0xFF193403)

    val warningYellow = Color(0xFFFFE0E8)

    val errorRed = Color(0xFFFF809D)

    val noticeAmber = Color(0xFFD10031)

    val navyDeep = Color(0xFF430211)

    val orangeBright = Color(0xFFFFF9E0)

    val yellowSoft = Color(0xFFFFD97A)

    /**
     * Marked private, so only code inside this object can read redPale.
     */
    private val redPale = Color(0xFFF5B800)

    val successLight = Color(0xFFA66300)

    val successDeep = Color(0xFF322800)

    val pinkMist = Color(0xFFE0F7FF)

    val violetMuted = Color(0xFF7CBCF7)

    val navyDark = Color(0xFF006FC9)

    val navyDarkest = Color(0xFF003145)

    val white = Color(0xFFFFFFFF)

    /**
     * Holds the same opaque white value as white.
     */
    val whiteAlt = Color(0xFFFFFFFF)

    val black = Color(0xFF000000)
}
