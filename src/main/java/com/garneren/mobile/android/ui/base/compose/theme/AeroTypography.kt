/*
 * Bundles a Material 3 Typography with a fixed set of named sizes and weights for the Aero scale.
 * Each Aero entry pairs a TextStyle with a SpanStyle, so callers can style whole text or inline
 * spans.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Immutable

/**
 * Declares that instances never change after construction, so Compose can skip recomposing readers
 * when an equal instance is passed again.
 */
@Immutable
data class AeroTypography(
    val material: Typography,
    val displayMD: TextSpanStyle,
    val displaySM: TextSpanStyle,
    val displayXS: TextSpanStyle,
    val headlineXL: TextSpanStyle,
    val headlineLG: TextSpanStyle,
    val headlineMD: TextSpanStyle,
    val headlineSM: TextSpanStyle,
    val headlineXS: TextSpanStyle,
    val bodySMRegular: TextSpanStyle,
    val bodySMMedium: TextSpanStyle,
    val bodySMBold: TextSpanStyle,
    val bodyMDRegular: TextSpanStyle,
    val bodyMDMedium: TextSpanStyle,
    val bodyMDBold: TextSpanStyle,
    val bodyLGRegular: TextSpanStyle,
    val bodyLGMedium: TextSpanStyle,
    val bodyLGBold: TextSpanStyle,
    val bodyXLRegular: TextSpanStyle,
    val bodyXLMedium: TextSpanStyle,
    val bodyXLBold: TextSpanStyle,
    val labelSMRegular: TextSpanStyle,
    val labelSMMedium: TextSpanStyle,
    val labelSMBold: TextSpanStyle,
    val labelMDRegular: TextSpanStyle,
    val labelMDMedium: TextSpanStyle,
    val labelMDBold: TextSpanStyle
)
