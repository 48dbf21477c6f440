package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Immutable

/**
 * The app's text styles: the Material [Typography] plus a [TextSpanStyle] per style, filled in
 * KlmType.kt (appTypography) and read through TextType.getTextStyle/getSpanStyle.
 */
@Immutable
data class AppTypography(
    val materialTypography: Typography,
    val title: TextSpanStyle,
    val headlineLarge: TextSpanStyle,
    val headlineMedium: TextSpanStyle,
    val headlineSmall: TextSpanStyle,
    val titleLarge: TextSpanStyle,
    val titleMedium: TextSpanStyle,
    val titleSmall: TextSpanStyle,
    val labelLarge: TextSpanStyle,
    val labelMedium: TextSpanStyle,
    val labelSmall: TextSpanStyle,
    val labelExtraSmall: TextSpanStyle,
    val subTitle: TextSpanStyle,
    val bodyLarge: TextSpanStyle,
    val bodyLargeMedium: TextSpanStyle,
    val bodyLargeBold: TextSpanStyle,
    val bodyMedium: TextSpanStyle,
    val bodyMediumMedium: TextSpanStyle,
    val bodyMediumBold: TextSpanStyle,
    val bodySmall: TextSpanStyle,
    val bodySmallMedium: TextSpanStyle,
    val bodySmallBold: TextSpanStyle,
    val displaySmall: TextSpanStyle,
    val displayExtraSmall: TextSpanStyle,
    val subheadingRegularBold: TextSpanStyle,
    val subheadingRegularMedium: TextSpanStyle,
    val subheadingRegular: TextSpanStyle,
)
