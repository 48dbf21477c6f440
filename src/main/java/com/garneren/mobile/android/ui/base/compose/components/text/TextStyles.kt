package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

import com.garneren.mobile.android.ui.base.compose.theme.AppTypography

/**
 * This when has no else branch, so adding a TextType case fails compilation until it is mapped
 * here. SpanStyle keeps only character-level attributes, so paragraph settings such as line height
 * are dropped. That makes it fit spans inside an annotated string.
 */
internal fun TextType.getSpanStyle(typography: AppTypography): SpanStyle {
    return when (this) {
        TextType.Header.Title1 -> typography.title1.spanStyle
        TextType.Header.Title1Bold -> typography.title1Bold.spanStyle
        TextType.Header.Title2 -> typography.title2.spanStyle
        TextType.Header.Title2Bold -> typography.title2Bold.spanStyle
        TextType.Header.Title2Uppercase -> typography.title2Uppercase.spanStyle
        TextType.Header.Title3 -> typography.title3.spanStyle
        TextType.Header.Title3Bold -> typography.title3Bold.spanStyle
        TextType.Header.Title4 -> typography.title4.spanStyle
        TextType.Header.Title4Bold -> typography.title4Bold.spanStyle
        TextType.Header.Title5 -> typography.title5.spanStyle
        TextType.Header.Title5Bold -> typography.title5Bold.spanStyle
        TextType.Header.SubTitle1 -> typography.subTitle1.spanStyle
        TextType.Body.Body1 -> typography.body1.spanStyle
        TextType.Body.Body1Bold -> typography.body1Bold.spanStyle
        TextType.Body.Body1Medium -> typography.body1Medium.spanStyle
        TextType.Body.Body2 -> typography.body2.spanStyle
        TextType.Body.Body2Medium -> typography.body2Medium.spanStyle
        TextType.Body.Body2Bold -> typography.body2Bold.spanStyle
        TextType.Body.Body3 -> typography.body3.spanStyle
        TextType.Body.Body3Medium -> typography.body3Medium.spanStyle
        TextType.Body.Body3Bold -> typography.body3Bold.spanStyle
        TextType.Body.TabBar -> typography.tabBar.spanStyle
        TextType.Header.Display1 -> typography.display1.spanStyle
        TextType.Subheading.Bold -> typography.subheadingBold.spanStyle
        TextType.Subheading.Medium -> typography.subheadingMedium.spanStyle
        // Regular maps to the plain subheading style, not to a separately named regular style.
        TextType.Subheading.Regular -> typography.subheading.spanStyle
    }
}

/**
 * Mirrors getSpanStyle case for case. A type added or remapped there must be changed here too, or
 * the two styles diverge. The full TextStyle is returned, including paragraph-level attributes.
 */
internal fun TextType.getTextStyle(typography: AppTypography): TextStyle {
    return when (this) {
        TextType.Header.Title1 -> typography.title1.textStyle
        TextType.Header.Title1Bold -> typography.title1Bold.textStyle
        TextType.Header.Title2 -> typography.title2.textStyle
        TextType.Header.Title2Bold -> typography.title2Bold.textStyle
        TextType.Header.Title2Uppercase -> typography.title2Uppercase.textStyle
        TextType.Header.Title3 -> typography.title3.textStyle
        TextType.Header.Title3Bold -> typography.title3Bold.textStyle
        TextType.Header.Title4 -> typography.title4.textStyle
        TextType.Header.Title4Bold -> typography.title4Bold.textStyle
        TextType.Header.Title5 -> typography.title5.textStyle
        TextType.Header.Title5Bold -> typography.title5Bold.textStyle
        TextType.Header.SubTitle1 -> typography.subTitle1.textStyle
        TextType.Body.Body1 -> typography.body1.textStyle
        TextType.Body.Body1Bold -> typography.body1Bold.textStyle
        TextType.Body.Body1Medium -> typography.body1Medium.textStyle
        TextType.Body.Body2 -> typography.body2.textStyle
        TextType.Body.Body2Medium -> typography.body2Medium.textStyle
        TextType.Body.Body2Bold -> typography.body2Bold.textStyle
        TextType.Body.Body3 -> typography.body3.textStyle
        // Bold is listed before Medium here, unlike getSpanStyle. Order does not matter because
        // each case matches a single type.
        TextType.Body.Body3Bold -> typography.body3Bold.textStyle
        TextType.Body.Body3Medium -> typography.body3Medium.textStyle
        TextType.Body.TabBar -> typography.tabBar.textStyle
        TextType.Header.Display1 -> typography.display1.textStyle
        TextType.Subheading.Bold -> typography.subheadingBold.textStyle
        TextType.Subheading.Medium -> typography.subheadingMedium.textStyle
        TextType.Subheading.Regular -> typography.subheading.textStyle
    }
}
