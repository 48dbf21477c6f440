/*
 * Builds the app's text styles for Compose, pairing each private TextStyle with a SpanStyle that
 * copies its font family, size and, where set, letter spacing or shadow. The TextStyle styles a
 * whole Text, and the SpanStyle gives the same look to a span inside an AnnotatedString. Weight
 * variants are copies of a base style with only the font family swapped. The styles fill two
 * tables: a Material 3 Typography, and an AppTypography that wraps it together with the paired
 * styles. The AppTypography is published through a static composition local.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// Text styles
private val FONT_FAMILY_TITLE = klmUniversalSansDisplayMedium
private val title1 = TextStyle(fontFamily = FONT_FAMILY_TITLE, fontSize = 36.sp, lineHeight = 40.sp)
/**
 * Line height is not carried over because SpanStyle has no line height field; a span inherits the
 * line height of the paragraph it sits in.
 */
private val title1SpanStyle = SpanStyle(fontFamily = title1.fontFamily, fontSize = title1.fontSize)
private val title2 = TextStyle(fontFamily = FONT_FAMILY_TITLE, fontSize = 28.sp, lineHeight = 34.sp)
private val title2SpanStyle = SpanStyle(fontFamily = title2.fontFamily, fontSize = title2.fontSize)
private val title3 = TextStyle(fontFamily = FONT_FAMILY_TITLE, fontSize = 22.sp, lineHeight = 30.sp)
private val title3SpanStyle = SpanStyle(fontFamily = title3.fontFamily, fontSize = title3.fontSize)
private val title4 = TextStyle(fontFamily = FONT_FAMILY_TITLE, fontSize = 20.sp, lineHeight = 28.sp)
private val title4SpanStyle = SpanStyle(fontFamily = title4.fontFamily, fontSize = title4.fontSize)
private val title5 = TextStyle(fontFamily = FONT_FAMILY_TITLE, fontSize = 18.sp, lineHeight = 26.sp)
private val title5SpanStyle = SpanStyle(fontFamily = title5.fontFamily, fontSize = title5.fontSize)
/**
 * This is the only style with letter spacing, so its span below is the only one built from the
 * style's letterSpacing.
 */
private val subTitle1 = TextStyle(fontFamily = klmUniversalSansTextMedium, letterSpacing = 2.sp, fontSize = 14.sp, lineHeight = 22.sp)
private val subTitle1SpanStyle = SpanStyle(fontFamily = subTitle1.fontFamily, fontSize = subTitle1.fontSize, letterSpacing = subTitle1.letterSpacing)
private val body1 = TextStyle(fontFamily = klmUniversalSansTextRegular, fontSize = 16.sp, lineHeight = 24.sp)
private val body1SpanStyle = SpanStyle(fontFamily = body1.fontFamily, fontSize = body1.fontSize)
/**
 * Copy keeps body1's size and line height, so body1Medium is still 16sp on 24sp and differs only
 * in typeface. The span variant is copied from body1SpanStyle the same way, so the two stay in
 * step.
 */
private val body1Medium = body1.copy(fontFamily = klmUniversalSansTextMedium)
private val body1MediumSpanStyle = body1SpanStyle.copy(fontFamily = klmUniversalSansTextMedium)
private val body1Bold = body1.copy(fontFamily = klmUniversalSansTextBold)
private val body1BoldSpanStyle = body1SpanStyle.copy(fontFamily = klmUniversalSansTextBold)
private val body2 = TextStyle(fontFamily = klmUniversalSansTextRegular, fontSize = 14.sp, lineHeight = 20.sp)
private val body2SpanStyle = SpanStyle(fontFamily = body2.fontFamily, fontSize = body2.fontSize)
private val body2Medium = body2.copy(fontFamily = klmUniversalSansTextMedium)
private val body2MediumSpanStyle = body2SpanStyle.copy(fontFamily = klmUniversalSansTextMedium)
private val body2Bold = body2.copy(fontFamily = klmUniversalSansTextBold)
private val body2BoldSpanStyle = body2SpanStyle.copy(fontFamily = klmUniversalSansTextBold)
private val body3 = TextStyle(fontFamily = klmUniversalSansTextRegular, fontSize = 12.sp, lineHeight = 18.sp)
private val body3SpanStyle = SpanStyle(fontFamily = body3.fontFamily, fontSize = body3.fontSize)
private val body3Medium = body3.copy(fontFamily = klmUniversalSansTextMedium)
private val body3MediumSpanStyle = body3SpanStyle.copy(fontFamily = klmUniversalSansTextMedium)
private val body3Bold = body3.copy(fontFamily = klmUniversalSansTextBold)
private val body3BoldSpanStyle = body3SpanStyle.copy(fontFamily = klmUniversalSansTextBold)
private val tabBar = TextStyle(fontFamily = klmUniversalSansTextMedium, fontSize = 10.sp, lineHeight = 12.sp)
private val tabBarSpanStyle = SpanStyle(fontFamily = tabBar.fontFamily, fontSize = tabBar.fontSize)
/**
 * The shadow is offset 1 to the right and 2 upward with a blur radius of 2. Its colour comes from
 * blackOverlayMedium.
 */
private val display1 = TextStyle(fontFamily = klmUniversalSansTextMedium, fontSize = 56.sp, lineHeight = 64.sp, shadow = Shadow(
    color = blackOverlayMedium,
    offset = Offset(1f, -2f),
    blurRadius = 2f
)
)
/**
 * The shadow is copied into the span so that inline display text shows the same shadow as a whole
 * display Text.
 */
private val display1SpanStyle = SpanStyle(fontFamily = display1.fontFamily, fontSize = display1.fontSize, shadow = display1.shadow)
private val subheading = TextStyle(fontFamily = klmUniversalSansTextRegular, fontSize = 20.sp, lineHeight = 28.sp)
private val subheadingSpanStyle = SpanStyle(fontFamily = subheading.fontFamily, fontSize = subheading.fontSize)
private val subheadingMedium = subheading.copy(fontFamily = klmUniversalSansTextMedium)
private val subheadingMediumSpanStyle = subheadingSpanStyle.copy(fontFamily = klmUniversalSansTextMedium)
private val subheadingBold = subheading.copy(fontFamily = klmUniversalSansTextBold)
private val subheadingBoldSpanStyle = subheadingSpanStyle.copy(fontFamily = klmUniversalSansTextBold)

/**
 * Several Material slots share a style: headlineLarge and headlineMedium both use title3, and all
 * three title slots use title5. The label slots take the bold body styles.
 */
private val typography =
	Typography(
		displayLarge = display1,
		displayMedium = title1,
		displaySmall = title2,
		headlineLarge = title3,
		headlineMedium = title3,
		headlineSmall = title4,
		titleLarge = title5,
		titleMedium = title5,
		titleSmall = title5,
		bodyLarge = body1,
		bodyMedium = body2,
		bodySmall = body3,
		labelLarge = body1Bold,
		labelMedium = body2Bold,
		labelSmall = body3Bold,
	)

/**
 * Slot names here do not follow the Material table above. For example, headlineLarge is title1
 * (36sp) here but title3 (22sp) in materialTypography. Likewise, displaySmall holds the largest
 * style, display1 (56sp), and displayExtraSmall holds the 10sp tabBar style.
 */
val appTypography = AppTypography(
	materialTypography = typography,
	title = TextSpanStyle(title1, title1SpanStyle),
	headlineLarge = TextSpanStyle(title1, title1SpanStyle),
	headlineMedium = TextSpanStyle(title2, title2SpanStyle),
	headlineSmall = TextSpanStyle(title2, title2SpanStyle),
	titleLarge =  TextSpanStyle(title2, title2SpanStyle),
	titleMedium =  TextSpanStyle(title3, title3SpanStyle),
	titleSmall =  TextSpanStyle(title3, title3SpanStyle),
	labelLarge =  TextSpanStyle(title4, title4SpanStyle),
	labelMedium =  TextSpanStyle(title4, title4SpanStyle),
	labelSmall =  TextSpanStyle(title5, title5SpanStyle),
	labelExtraSmall =  TextSpanStyle(title5, title5SpanStyle),
	subTitle = TextSpanStyle(subTitle1, subTitle1SpanStyle),
	bodyLarge = TextSpanStyle(body1, body1SpanStyle),
	bodyLargeMedium = TextSpanStyle(body1Medium, body1MediumSpanStyle),
	bodyLargeBold = TextSpanStyle(body1Bold, body1BoldSpanStyle),
	bodyMedium = TextSpanStyle(body2, body2SpanStyle),
	bodyMediumMedium = TextSpanStyle(body2Medium, body2MediumSpanStyle),
	bodyMediumBold = TextSpanStyle(body2Bold, body2BoldSpanStyle),
	bodySmall = TextSpanStyle(body3, body3SpanStyle),
	bodySmallMedium = TextSpanStyle(body3Medium, body3MediumSpanStyle),
	bodySmallBold = TextSpanStyle(body3Bold, body3BoldSpanStyle),
	displaySmall = TextSpanStyle(display1, display1SpanStyle),
	displayExtraSmall = TextSpanStyle(tabBar, tabBarSpanStyle),
	subheadingRegularBold = TextSpanStyle(subheadingBold, subheadingBoldSpanStyle),
	subheadingRegularMedium = TextSpanStyle(subheadingMedium, subheadingMediumSpanStyle),
	subheadingRegular = TextSpanStyle(subheading, subheadingSpanStyle)
)

/**
 * The lambda supplies appTypography whenever no provider sets a value. Because the local is
 * static, providing a new value recomposes the whole subtree under the provider, not just the
 * composables that read it.
 */
val LocalTypography: ProvidableCompositionLocal<AppTypography> =
	staticCompositionLocalOf { appTypography }
