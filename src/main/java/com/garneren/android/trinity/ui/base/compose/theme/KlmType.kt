/*
 * Builds the app's text styles from font families and sp sizes and exposes them two ways: as a
 * Material 3 Typography for standard components, and as an AppTypography whose entries each pair a
 * TextStyle with a matching SpanStyle for use inside annotated text. Each base style is declared
 * once as a TextStyle. Its SpanStyle twin reads size, family and, where set, letter spacing or
 * shadow back from that TextStyle, so editing the TextStyle keeps both in step. Bold and Medium
 * variants are copies that swap only the font family. The result is published through
 * LocalTypography, whose default is appTypography.
 */
package com.garneren.android.trinity.ui.base.compose.theme

import android.annotation.SuppressLint
import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.garneren.android.trinity.ui.base.compose.R

/**
 * Every style declared with DefaultFontFamily follows regularFontFamily. Changing this one alias
 * changes the medium and small display styles, the large and small headline styles and the large
 * title style together.
 */
private val DefaultFontFamily = regularFontFamily

private val displayMediumDefault = TextStyle(
    fontFamily = DefaultFontFamily,
    fontSize = 36.sp,
    lineHeight = 40.sp
)
/**
 * SpanStyle has no line height because Compose treats it as a paragraph-level setting. Span twins
 * therefore copy only character attributes, and text styled by a span keeps the line height of its
 * surrounding paragraph.
 */
private val displayMediumSpan = SpanStyle(
    fontSize = displayMediumDefault.fontSize,
    fontFamily = displayMediumDefault.fontFamily
)

private val displaySmallDefault = TextStyle(
    fontFamily = DefaultFontFamily,
    fontSize = 28.sp,
    lineHeight = 34.sp
)
private val displaySmallSpan = SpanStyle(
    fontSize = displaySmallDefault.fontSize,
    fontFamily = displaySmallDefault.fontFamily
)

private val headlineLargeDefault = TextStyle(
    fontFamily = DefaultFontFamily,
    fontSize = 22.sp,
    lineHeight = 30.sp
)
private val headlineLargeSpan = SpanStyle(
    fontSize = headlineLargeDefault.fontSize,
    fontFamily = headlineLargeDefault.fontFamily
)

private val headlineSmallDefault = TextStyle(
    fontFamily = DefaultFontFamily,
    fontSize = 20.sp,
    lineHeight = 28.sp
)
private val headlineSmallSpan = SpanStyle(
    fontSize = headlineSmallDefault.fontSize,
    fontFamily = headlineSmallDefault.fontFamily
)

private val titleLargeDefault = TextStyle(
    fontFamily = DefaultFontFamily,
    fontSize = 18.sp,
    lineHeight = 26.sp
)
private val titleLargeSpan = SpanStyle(
    fontSize = titleLargeDefault.fontSize,
    fontFamily = titleLargeDefault.fontFamily
)

/**
 * Only this label style sets letterSpacing, adding 2 sp between characters of 14 sp text.
 * labelLargeSpan copies that value so spans spaced this way match.
 */
private val labelLargeDefault = TextStyle(
    fontFamily = boldFontFamily,
    fontSize = 14.sp,
    lineHeight = 22.sp,
    letterSpacing = 2.0.sp
)
private val labelLargeSpan = SpanStyle(
    fontSize = labelLargeDefault.fontSize,
    fontFamily = labelLargeDefault.fontFamily,
    letterSpacing = labelLargeDefault.letterSpacing
)

private val bodyLargeDefault = TextStyle(
    fontFamily = lightFontFamily,
    fontSize = 16.sp,
    lineHeight = 24.sp
)
private val bodyLargeSpan = SpanStyle(
    fontSize = bodyLargeDefault.fontSize,
    fontFamily = bodyLargeDefault.fontFamily
)

/**
 * copy keeps size and line height and swaps only the family, so bodyLargeBold is 16 sp on a 24 sp
 * line in boldFontFamily. Every Bold and Medium pair below follows the same pattern for both the
 * TextStyle and its span twin.
 */
private val bodyLargeBold = bodyLargeDefault.copy(
    fontFamily = boldFontFamily
)
private val bodyLargeBoldSpan = bodyLargeSpan.copy(
    fontFamily = boldFontFamily
)

private val bodyLargeMedium = bodyLargeDefault.copy(
    fontFamily = mediumFontFamily
)
private val bodyLargeMediumSpan = bodyLargeSpan.copy(
    fontFamily = mediumFontFamily
)

private val bodyMediumDefault = TextStyle(
    fontFamily = lightFontFamily,
    fontSize = 14.sp,
    lineHeight = 20.sp
)
private val bodyMediumSpan = SpanStyle(
    fontSize = bodyMediumDefault.fontSize,
    fontFamily = bodyMediumDefault.fontFamily
)

private val bodyMediumBold = bodyMediumDefault.copy(
    fontFamily = boldFontFamily
)
private val bodyMediumBoldSpan = bodyMediumSpan.copy(
    fontFamily = boldFontFamily
)

private val bodyMediumMedium = bodyMediumDefault.copy(
    fontFamily = mediumFontFamily
)
private val bodyMediumMediumSpan = bodyMediumSpan.copy(
    fontFamily = mediumFontFamily
)

private val bodySmallDefault = TextStyle(
    fontFamily = lightFontFamily,
    fontSize = 12.sp,
    lineHeight = 18.sp
)
private val bodySmallSpan = SpanStyle(
    fontSize = bodySmallDefault.fontSize,
    fontFamily = bodySmallDefault.fontFamily
)

private val bodySmallBold = bodySmallDefault.copy(
    fontFamily = boldFontFamily
)
private val bodySmallBoldSpan = bodySmallSpan.copy(
    fontFamily = boldFontFamily
)

private val bodySmallMedium = bodySmallDefault.copy(
    fontFamily = mediumFontFamily
)
private val bodySmallMediumSpan = bodySmallSpan.copy(
    fontFamily = mediumFontFamily
)

private val labelSmallDefault = TextStyle(
    fontFamily = boldFontFamily,
    fontSize = 10.sp,
    lineHeight = 12.sp
)
private val labelSmallSpan = SpanStyle(
    fontSize = labelSmallDefault.fontSize,
    fontFamily = labelSmallDefault.fontFamily
)

/**
 * Positive y points down in Compose, so Offset(1.0f, -2.0f) places the shadow 1 px right of and 2
 * px above the glyphs, and blurRadius 2.0f softens its edge.
 */
@SuppressLint("ResourceAsColor")
private val displayLargeDefault = TextStyle(
    fontFamily = boldFontFamily,
    fontSize = 56.sp,
    lineHeight = 64.sp,
    shadow = Shadow(
        color = Color(R.color.text_shadow),
        offset = Offset(1.0f, -2.0f),
        blurRadius = 2.0f
    )
)
/**
 * Unlike the other span twins, this one also copies the shadow, so spans in this style draw the
 * same shadow as the full TextStyle.
 */
private val displayLargeSpan = SpanStyle(
    fontSize = displayLargeDefault.fontSize,
    fontFamily = displayLargeDefault.fontFamily,
    shadow = displayLargeDefault.shadow
)

private val headlineMediumDefault = TextStyle(
    fontFamily = lightFontFamily,
    fontSize = 20.sp,
    lineHeight = 28.sp
)
private val headlineMediumSpan = SpanStyle(
    fontSize = headlineMediumDefault.fontSize,
    fontFamily = headlineMediumDefault.fontFamily
)

private val headlineMediumBold = headlineMediumDefault.copy(
    fontFamily = boldFontFamily
)
private val headlineMediumBoldSpan = headlineMediumSpan.copy(
    fontFamily = boldFontFamily
)

private val headlineMediumMedium = headlineMediumDefault.copy(
    fontFamily = mediumFontFamily
)
private val headlineMediumMediumSpan = headlineMediumSpan.copy(
    fontFamily = mediumFontFamily
)

/**
 * Several Material slots share one style. headlineMedium uses headlineLargeDefault (22 sp), and
 * titleMedium and titleSmall both use titleLargeDefault (18 sp). The three label slots take the
 * Medium body variants rather than the label styles above.
 */
private val typography = Typography(
    displayLarge = displayLargeDefault,
    displayMedium = displayMediumDefault,
    displaySmall = displaySmallDefault,
    headlineLarge = headlineLargeDefault,
    headlineMedium = headlineLargeDefault,
    headlineSmall = headlineSmallDefault,
    titleLarge = titleLargeDefault,
    titleMedium = titleLargeDefault,
    titleSmall = titleLargeDefault,
    labelLarge = bodyLargeMedium,
    labelMedium = bodyMediumMedium,
    labelSmall = bodySmallMedium,
    bodyLarge = bodyLargeDefault,
    bodyMedium = bodyMediumDefault,
    bodySmall = bodySmallDefault
)

/**
 * Each entry wraps a TextStyle with its own span twin, and some pairs of entries are built from
 * the same two values. For example, textStyleDisplayBig and textStyleDisplayBigSmall both use the
 * 36 sp display pair, so changing one base style changes every entry built from it.
 */
val appTypography = AppTypography(
    baseTypography = typography,
    textStyleDisplayBigSmall = TextSpanStyle(displayMediumDefault, displayMediumSpan),
    textStyleDisplayBig = TextSpanStyle(displayMediumDefault, displayMediumSpan),
    textStyleDisplaySmallSmall = TextSpanStyle(displaySmallDefault, displaySmallSpan),
    textStyleDisplaySmall = TextSpanStyle(displaySmallDefault, displaySmallSpan),
    textStyleTitleSmall = TextSpanStyle(headlineLargeDefault, headlineLargeSpan),
    textStyleTitle = TextSpanStyle(headlineLargeDefault, headlineLargeSpan),
    textStyleSubtitleSmall = TextSpanStyle(headlineSmallDefault, headlineSmallSpan),
    textStyleSubtitle = TextSpanStyle(headlineSmallDefault, headlineSmallSpan),
    textStyleCategoryTabSmall = TextSpanStyle(titleLargeDefault, titleLargeSpan),
    textStyleCategoryTab = TextSpanStyle(titleLargeDefault, titleLargeSpan),
    textStyleButtonText = TextSpanStyle(labelLargeDefault, labelLargeSpan),
    textStyleOnboardingCTAButtonText = TextSpanStyle(labelLargeDefault, labelLargeSpan),
    textStyleBodySmall = TextSpanStyle(bodyLargeDefault, bodyLargeSpan),
    textStyleBodySmallBold = TextSpanStyle(bodyLargeBold, bodyLargeBoldSpan),
    textStyleBodySmallMedium = TextSpanStyle(bodyLargeMedium, bodyLargeMediumSpan),
    textStyleBody = TextSpanStyle(bodyMediumDefault, bodyMediumSpan),
    textStyleBodyBold = TextSpanStyle(bodyMediumBold, bodyMediumBoldSpan),
    textStyleBodyMedium = TextSpanStyle(bodyMediumMedium, bodyMediumMediumSpan),
    textStyleBodyTiny = TextSpanStyle(bodySmallDefault, bodySmallSpan),
    textStyleBodyTinyBold = TextSpanStyle(bodySmallBold, bodySmallBoldSpan),
    textStyleBodyTinyMedium = TextSpanStyle(bodySmallMedium, bodySmallMediumSpan),
    textStyleBigBall = TextSpanStyle(displayLargeDefault, displayLargeSpan),
    textStyleTooltip = TextSpanStyle(labelSmallDefault, labelSmallSpan),
    textStyleSubtitle2 = TextSpanStyle(headlineMediumDefault, headlineMediumSpan),
    textStyleSubtitleMedium = TextSpanStyle(headlineMediumMedium, headlineMediumMediumSpan),
    textStyleSubtitleBold = TextSpanStyle(headlineMediumBold, headlineMediumBoldSpan)
)

/**
 * A static composition local suits a value that rarely changes: providing a new value recomposes
 * the whole subtree under the provider instead of tracking individual readers. Reading it with no
 * provider yields appTypography.
 */
val LocalTypography = staticCompositionLocalOf { appTypography }
