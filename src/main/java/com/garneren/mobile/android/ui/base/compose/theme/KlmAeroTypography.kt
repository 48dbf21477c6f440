/*
 * Builds the app's text styles on two bundled font families and exposes them to Compose. Each
 * TextStyle is paired with a SpanStyle that copies its character-level attributes, so one look can
 * style a whole Text or a single range inside an AnnotatedString. A Material3 Typography is filled
 * from a subset of these styles. That Typography and every style pair are then packed into one
 * AeroTypography instance. A static composition local returns that instance as its default, so it
 * can be read without a provider.
 */
@file:SuppressLint("ResourceAsColor")

package com.garneren.mobile.android.ui.base.compose.theme

import android.annotation.SuppressLint

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.garneren.mobile.android.ui.base.compose.R

/**
 * Holds one font file registered at weight 500. Every display, headline and title style asks for
 * exactly 500, so all of them match this file directly; a style that asked this family for another
 * weight would find no exact match.
 */
private val displayFontFamily = FontFamily(
    Font(R.font.a, FontWeight(500))
)

/**
 * Registers three weights: 400, 500 and 600. The body and label styles ask for FontWeight(400),
 * (500) and (600), which equal Normal, Medium and SemiBold, so each style resolves to its own font
 * file.
 */
private val bodyFontFamily = FontFamily(
    Font(R.font.b, FontWeight.Normal),
    Font(R.font.c, FontWeight.Medium),
    Font(R.font.d, FontWeight.SemiBold)
)

/**
 * This is the largest style: 56sp text on a 64sp line leaves 8sp of leading. Zero letter spacing
 * and TextDecoration.None are set as concrete values rather than left unspecified, so when this
 * style is merged over an inherited one they replace any spacing or underline from the parent. It
 * is the only style with a shadow, offset 1px right and 2px up (negative y points up), with a 2px
 * blur.
 */
private val displayLarge = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 56.sp,
    lineHeight = 64.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None,
    shadow = Shadow(
        color = Color(R.color.a),
        offset = Offset(1f,-2f),
        blurRadius = 2f
    )
)

/**
 * Mirrors displayLarge but has no line height, because SpanStyle has no field for it. Line spacing
 * comes from the paragraph's TextStyle, so this span changes glyph size inside a paragraph without
 * changing the spacing between its lines. It carries displayLarge's shadow.
 */
private val displayLargeSpan = SpanStyle(
    fontFamily = displayLarge.fontFamily,
    fontWeight = displayLarge.fontWeight,
    fontSize = displayLarge.fontSize,
    letterSpacing = displayLarge.letterSpacing,
    textDecoration = displayLarge.textDecoration,
    shadow = displayLarge.shadow
)

/**
 * 48sp text on 52sp lines. It has no shadow, so the shadow its span copies is null.
 */
private val displayMedium = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 48.sp,
    lineHeight = 52.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Built field by field from displayMedium, so changes to size, weight or family there also reach
 * this span.
 */
private val displayMediumSpan = SpanStyle(
    fontFamily = displayMedium.fontFamily,
    fontWeight = displayMedium.fontWeight,
    fontSize = displayMedium.fontSize,
    letterSpacing = displayMedium.letterSpacing,
    textDecoration = displayMedium.textDecoration,
    shadow = displayMedium.shadow
)

/**
 * 40sp text on 44sp lines, with the same family and weight as the two larger display styles.
 */
private val displaySmall = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 40.sp,
    lineHeight = 44.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of displaySmall. Its 40sp size applies to a run of text without touching the
 * enclosing line height.
 */
private val displaySmallSpan = SpanStyle(
    fontFamily = displaySmall.fontFamily,
    fontWeight = displaySmall.fontWeight,
    fontSize = displaySmall.fontSize,
    letterSpacing = displaySmall.letterSpacing,
    textDecoration = displaySmall.textDecoration,
    shadow = displaySmall.shadow
)

/**
 * 36sp text on 40sp lines. Every headline style uses the display family at weight 500.
 */
private val headlineLarge = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 36.sp,
    lineHeight = 40.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of headlineLarge, copied the same way as the display spans.
 */
private val headlineLargeSpan = SpanStyle(
    fontFamily = headlineLarge.fontFamily,
    fontWeight = headlineLarge.fontWeight,
    fontSize = headlineLarge.fontSize,
    letterSpacing = headlineLarge.letterSpacing,
    textDecoration = headlineLarge.textDecoration,
    shadow = headlineLarge.shadow
)

/**
 * 28sp text on 32sp lines, which is 4sp of leading, the same as headlineLarge.
 */
private val headlineMedium = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 28.sp,
    lineHeight = 32.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Copies letterSpacing 0.sp as a concrete value, so inside an annotated string it resets any
 * spacing set by the surrounding style.
 */
private val headlineMediumSpan = SpanStyle(
    fontFamily = headlineMedium.fontFamily,
    fontWeight = headlineMedium.fontWeight,
    fontSize = headlineMedium.fontSize,
    letterSpacing = headlineMedium.letterSpacing,
    textDecoration = headlineMedium.textDecoration,
    shadow = headlineMedium.shadow
)

/**
 * 22sp text on 30sp lines. Its 8sp of leading is the widest among the headline styles.
 */
private val headlineSmall = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 22.sp,
    lineHeight = 30.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of headlineSmall, with a null shadow.
 */
private val headlineSmallSpan = SpanStyle(
    fontFamily = headlineSmall.fontFamily,
    fontWeight = headlineSmall.fontWeight,
    fontSize = headlineSmall.fontSize,
    letterSpacing = headlineSmall.letterSpacing,
    textDecoration = headlineSmall.textDecoration,
    shadow = headlineSmall.shadow
)

/**
 * 20sp text on 28sp lines. The two title styles are the smallest ones that use the display family.
 */
private val titleLarge = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 20.sp,
    lineHeight = 28.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of titleLarge.
 */
private val titleLargeSpan = SpanStyle(
    fontFamily = titleLarge.fontFamily,
    fontWeight = titleLarge.fontWeight,
    fontSize = titleLarge.fontSize,
    letterSpacing = titleLarge.letterSpacing,
    textDecoration = titleLarge.textDecoration,
    shadow = titleLarge.shadow
)

/**
 * 18sp text on 26sp lines. Besides its own slot, this style also fills titleSmall in the Material
 * Typography below.
 */
private val titleMedium = TextStyle(
    fontFamily = displayFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 18.sp,
    lineHeight = 26.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of titleMedium. AeroTypography receives no titleSmall pair.
 */
private val titleMediumSpan = SpanStyle(
    fontFamily = titleMedium.fontFamily,
    fontWeight = titleMedium.fontWeight,
    fontSize = titleMedium.fontSize,
    letterSpacing = titleMedium.letterSpacing,
    textDecoration = titleMedium.textDecoration,
    shadow = titleMedium.shadow
)

/**
 * Body and label styles come in three weights at each size: the base style at 400, "Medium" at 500
 * and "Bold" at 600, all from the body family. Body sizes are 14, 16 and 18sp for Large, Medium
 * and Small. This one, 14sp on 22sp lines, is not placed in the Material Typography.
 */
private val bodyLarge = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 14.sp,
    lineHeight = 22.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyLarge, at weight 400.
 */
private val bodyLargeSpan = SpanStyle(
    fontFamily = bodyLarge.fontFamily,
    fontWeight = bodyLarge.fontWeight,
    fontSize = bodyLarge.fontSize,
    letterSpacing = bodyLarge.letterSpacing,
    textDecoration = bodyLarge.textDecoration,
    shadow = bodyLarge.shadow
)

/**
 * Same metrics as bodyLarge at weight 500, which picks the Medium font file.
 */
private val bodyLargeMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 14.sp,
    lineHeight = 22.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyLargeMedium.
 */
private val bodyLargeMediumSpan = SpanStyle(
    fontFamily = bodyLargeMedium.fontFamily,
    fontWeight = bodyLargeMedium.fontWeight,
    fontSize = bodyLargeMedium.fontSize,
    letterSpacing = bodyLargeMedium.letterSpacing,
    textDecoration = bodyLargeMedium.textDecoration,
    shadow = bodyLargeMedium.shadow
)

/**
 * Same metrics as bodyLarge at weight 600, which resolves to the SemiBold font file.
 */
private val bodyLargeBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 14.sp,
    lineHeight = 22.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyLargeBold.
 */
private val bodyLargeBoldSpan = SpanStyle(
    fontFamily = bodyLargeBold.fontFamily,
    fontWeight = bodyLargeBold.fontWeight,
    fontSize = bodyLargeBold.fontSize,
    letterSpacing = bodyLargeBold.letterSpacing,
    textDecoration = bodyLargeBold.textDecoration,
    shadow = bodyLargeBold.shadow
)

/**
 * 16sp text on 24sp lines at weight 400. Like bodyLarge, it can be reached only through
 * AeroTypography.
 */
private val bodyMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 16.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyMedium.
 */
private val bodyMediumSpan = SpanStyle(
    fontFamily = bodyMedium.fontFamily,
    fontWeight = bodyMedium.fontWeight,
    fontSize = bodyMedium.fontSize,
    letterSpacing = bodyMedium.letterSpacing,
    textDecoration = bodyMedium.textDecoration,
    shadow = bodyMedium.shadow
)

/**
 * The weight-500 variant of bodyMedium.
 */
private val bodyMediumMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 16.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyMediumMedium.
 */
private val bodyMediumMediumSpan = SpanStyle(
    fontFamily = bodyMediumMedium.fontFamily,
    fontWeight = bodyMediumMedium.fontWeight,
    fontSize = bodyMediumMedium.fontSize,
    letterSpacing = bodyMediumMedium.letterSpacing,
    textDecoration = bodyMediumMedium.textDecoration,
    shadow = bodyMediumMedium.shadow
)

/**
 * The weight-600 variant of bodyMedium.
 */
private val bodyMediumBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 16.sp,
    lineHeight = 24.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodyMediumBold.
 */
private val bodyMediumBoldSpan = SpanStyle(
    fontFamily = bodyMediumBold.fontFamily,
    fontWeight = bodyMediumBold.fontWeight,
    fontSize = bodyMediumBold.fontSize,
    letterSpacing = bodyMediumBold.letterSpacing,
    textDecoration = bodyMediumBold.textDecoration,
    shadow = bodyMediumBold.shadow
)

/**
 * 18sp text on 26sp lines at weight 400, the largest body size. It is also Material's bodySmall.
 */
private val bodySmall = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 18.sp,
    lineHeight = 26.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodySmall.
 */
private val bodySmallSpan = SpanStyle(
    fontFamily = bodySmall.fontFamily,
    fontWeight = bodySmall.fontWeight,
    fontSize = bodySmall.fontSize,
    letterSpacing = bodySmall.letterSpacing,
    textDecoration = bodySmall.textDecoration,
    shadow = bodySmall.shadow
)

/**
 * The weight-500 variant of bodySmall, also handed to Material as bodyMedium.
 */
private val bodySmallMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 18.sp,
    lineHeight = 26.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodySmallMedium.
 */
private val bodySmallMediumSpan = SpanStyle(
    fontFamily = bodySmallMedium.fontFamily,
    fontWeight = bodySmallMedium.fontWeight,
    fontSize = bodySmallMedium.fontSize,
    letterSpacing = bodySmallMedium.letterSpacing,
    textDecoration = bodySmallMedium.textDecoration,
    shadow = bodySmallMedium.shadow
)

/**
 * The weight-600 variant of bodySmall, also handed to Material as bodyLarge.
 */
private val bodySmallBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 18.sp,
    lineHeight = 26.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of bodySmallBold.
 */
private val bodySmallBoldSpan = SpanStyle(
    fontFamily = bodySmallBold.fontFamily,
    fontWeight = bodySmallBold.fontWeight,
    fontSize = bodySmallBold.fontSize,
    letterSpacing = bodySmallBold.letterSpacing,
    textDecoration = bodySmallBold.textDecoration,
    shadow = bodySmallBold.shadow
)

/**
 * 20sp text on 28sp lines at weight 400. Label sizes are 20, 10 and 12sp for Large, Medium and
 * Small.
 */
private val labelLarge = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 20.sp,
    lineHeight = 28.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelLarge.
 */
private val labelLargeSpan = SpanStyle(
    fontFamily = labelLarge.fontFamily,
    fontWeight = labelLarge.fontWeight,
    fontSize = labelLarge.fontSize,
    letterSpacing = labelLarge.letterSpacing,
    textDecoration = labelLarge.textDecoration,
    shadow = labelLarge.shadow
)

/**
 * The weight-500 variant of labelLarge.
 */
private val labelLargeMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 20.sp,
    lineHeight = 28.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelLargeMedium.
 */
private val labelLargeMediumSpan = SpanStyle(
    fontFamily = labelLargeMedium.fontFamily,
    fontWeight = labelLargeMedium.fontWeight,
    fontSize = labelLargeMedium.fontSize,
    letterSpacing = labelLargeMedium.letterSpacing,
    textDecoration = labelLargeMedium.textDecoration,
    shadow = labelLargeMedium.shadow
)

/**
 * The weight-600 variant of labelLarge.
 */
private val labelLargeBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 20.sp,
    lineHeight = 28.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelLargeBold.
 */
private val labelLargeBoldSpan = SpanStyle(
    fontFamily = labelLargeBold.fontFamily,
    fontWeight = labelLargeBold.fontWeight,
    fontSize = labelLargeBold.fontSize,
    letterSpacing = labelLargeBold.letterSpacing,
    textDecoration = labelLargeBold.textDecoration,
    shadow = labelLargeBold.shadow
)

/**
 * 10sp text on 16sp lines, the smallest text in this set.
 */
private val labelMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 10.sp,
    lineHeight = 16.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelMedium.
 */
private val labelMediumSpan = SpanStyle(
    fontFamily = labelMedium.fontFamily,
    fontWeight = labelMedium.fontWeight,
    fontSize = labelMedium.fontSize,
    letterSpacing = labelMedium.letterSpacing,
    textDecoration = labelMedium.textDecoration,
    shadow = labelMedium.shadow
)

/**
 * The weight-500 variant of labelMedium.
 */
private val labelMediumMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 10.sp,
    lineHeight = 16.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelMediumMedium.
 */
private val labelMediumMediumSpan = SpanStyle(
    fontFamily = labelMediumMedium.fontFamily,
    fontWeight = labelMediumMedium.fontWeight,
    fontSize = labelMediumMedium.fontSize,
    letterSpacing = labelMediumMedium.letterSpacing,
    textDecoration = labelMediumMedium.textDecoration,
    shadow = labelMediumMedium.shadow
)

/**
 * The weight-600 variant of labelMedium.
 */
private val labelMediumBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 10.sp,
    lineHeight = 16.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelMediumBold.
 */
private val labelMediumBoldSpan = SpanStyle(
    fontFamily = labelMediumBold.fontFamily,
    fontWeight = labelMediumBold.fontWeight,
    fontSize = labelMediumBold.fontSize,
    letterSpacing = labelMediumBold.letterSpacing,
    textDecoration = labelMediumBold.textDecoration,
    shadow = labelMediumBold.shadow
)

/**
 * 12sp text on 18sp lines at weight 400. It is also Material's labelSmall.
 */
private val labelSmall = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(400),
    fontSize = 12.sp,
    lineHeight = 18.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelSmall.
 */
private val labelSmallSpan = SpanStyle(
    fontFamily = labelSmall.fontFamily,
    fontWeight = labelSmall.fontWeight,
    fontSize = labelSmall.fontSize,
    letterSpacing = labelSmall.letterSpacing,
    textDecoration = labelSmall.textDecoration,
    shadow = labelSmall.shadow
)

/**
 * The weight-500 variant of labelSmall, also handed to Material as labelMedium.
 */
private val labelSmallMedium = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(500),
    fontSize = 12.sp,
    lineHeight = 18.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelSmallMedium.
 */
private val labelSmallMediumSpan = SpanStyle(
    fontFamily = labelSmallMedium.fontFamily,
    fontWeight = labelSmallMedium.fontWeight,
    fontSize = labelSmallMedium.fontSize,
    letterSpacing = labelSmallMedium.letterSpacing,
    textDecoration = labelSmallMedium.textDecoration,
    shadow = labelSmallMedium.shadow
)

/**
 * The weight-600 variant of labelSmall, also handed to Material as labelLarge.
 */
private val labelSmallBold = TextStyle(
    fontFamily = bodyFontFamily,
    fontWeight = FontWeight(600),
    fontSize = 12.sp,
    lineHeight = 18.sp,
    letterSpacing = 0.sp,
    textDecoration = TextDecoration.None
)

/**
 * Span counterpart of labelSmallBold, the last pair passed to AeroTypography.
 */
private val labelSmallBoldSpan = SpanStyle(
    fontFamily = labelSmallBold.fontFamily,
    fontWeight = labelSmallBold.fontWeight,
    fontSize = labelSmallBold.fontSize,
    letterSpacing = labelSmallBold.letterSpacing,
    textDecoration = labelSmallBold.textDecoration,
    shadow = labelSmallBold.shadow
)

/**
 * Arguments are positional and follow Material3's order: display, headline, title, body and label,
 * each as Large, Medium, Small. So titleSmall receives titleMedium. Body Large, Medium and Small
 * receive the 18sp bodySmallBold, bodySmallMedium and bodySmall. Label Large, Medium and Small
 * receive the 12sp labelSmallBold, labelSmallMedium and labelSmall. A Material component asking
 * for bodyLarge therefore renders 18sp text at weight 600. Inserting or reordering an argument
 * shifts every later slot.
 */
private val typography = Typography(
    displayLarge,
    displayMedium,
    displaySmall,
    headlineLarge,
    headlineMedium,
    headlineSmall,
    titleLarge,
    titleMedium,
    titleMedium,
    bodySmallBold,
    bodySmallMedium,
    bodySmall,
    labelSmallBold,
    labelSmallMedium,
    labelSmall
)

/**
 * Bundles the Material Typography with 26 TextStyle/SpanStyle pairs: three display, three
 * headline, two title, nine body and nine label. Arguments are passed by position, so their order
 * must match AeroTypography's parameter order.
 */
private val aeroTypography = AeroTypography(
    typography,
    TextSpanStyle(displayLarge, displayLargeSpan),
    TextSpanStyle(displayMedium, displayMediumSpan),
    TextSpanStyle(displaySmall, displaySmallSpan),
    TextSpanStyle(headlineLarge, headlineLargeSpan),
    TextSpanStyle(headlineMedium, headlineMediumSpan),
    TextSpanStyle(headlineSmall, headlineSmallSpan),
    TextSpanStyle(titleLarge, titleLargeSpan),
    TextSpanStyle(titleMedium, titleMediumSpan),
    TextSpanStyle(bodyLarge, bodyLargeSpan),
    TextSpanStyle(bodyLargeMedium, bodyLargeMediumSpan),
    TextSpanStyle(bodyLargeBold, bodyLargeBoldSpan),
    TextSpanStyle(bodyMedium, bodyMediumSpan),
    TextSpanStyle(bodyMediumMedium, bodyMediumMediumSpan),
    TextSpanStyle(bodyMediumBold, bodyMediumBoldSpan),
    TextSpanStyle(bodySmall, bodySmallSpan),
    TextSpanStyle(bodySmallMedium, bodySmallMediumSpan),
    TextSpanStyle(bodySmallBold, bodySmallBoldSpan),
    TextSpanStyle(labelLarge, labelLargeSpan),
    TextSpanStyle(labelLargeMedium, labelLargeMediumSpan),
    TextSpanStyle(labelLargeBold, labelLargeBoldSpan),
    TextSpanStyle(labelMedium, labelMediumSpan),
    TextSpanStyle(labelMediumMedium, labelMediumMediumSpan),
    TextSpanStyle(labelMediumBold, labelMediumBoldSpan),
    TextSpanStyle(labelSmall, labelSmallSpan),
    TextSpanStyle(labelSmallMedium, labelSmallMediumSpan),
    TextSpanStyle(labelSmallBold, labelSmallBoldSpan)
)

/**
 * Returns the single instance built above on every call, so all readers share the same object.
 */
private fun getAeroTypography(): AeroTypography {
    return aeroTypography
}

/**
 * staticCompositionLocalOf calls its factory only when the local is read with no provider above
 * it. A CompositionLocalProvider can supply a different AeroTypography for a subtree. Because the
 * local is static, changing the provided value recomposes the whole provided subtree rather than
 * only the places that read it.
 */
val localAeroTypography: ProvidableCompositionLocal<AeroTypography> = staticCompositionLocalOf { getAeroTypography() }
