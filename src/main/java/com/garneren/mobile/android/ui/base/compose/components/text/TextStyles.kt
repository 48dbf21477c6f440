/*
 * Maps every TextType to one slot of AppTypography, offered in two forms: a SpanStyle for styling
 * ranges inside annotated text and a full TextStyle. Both functions must pick the same slot for
 * each type so that inline spans and whole-text styling agree. Each when has no else branch, so
 * adding a TextType subtype stops compilation until both tables gain a branch.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle

import com.garneren.mobile.android.ui.base.compose.theme.AppTypography

/**
 * A Compose SpanStyle holds no paragraph attributes such as line height or alignment, so only the
 * character-level part of the slot reaches the span.
 */
internal fun TextType.getSpanStyle(typography: AppTypography): SpanStyle {
    return when (this) {
        // Type names do not follow slot names: Title1 uses title, but Title1Bold uses
        // headlineLarge, so look up the slot here rather than guessing from the name.
        TextType.Header.Title1 -> typography.title.spanStyle
        TextType.Header.Title1Bold -> typography.headlineLarge.spanStyle
        TextType.Header.Title2 -> typography.headlineMedium.spanStyle
        TextType.Header.Title2Bold -> typography.headlineSmall.spanStyle
        // This branch only selects titleLarge; nothing in this function changes letter case.
        TextType.Header.Title2Uppercase -> typography.titleLarge.spanStyle
        TextType.Header.Title3 -> typography.titleMedium.spanStyle
        TextType.Header.Title3Bold -> typography.titleSmall.spanStyle
        TextType.Header.Title4 -> typography.labelLarge.spanStyle
        TextType.Header.Title4Bold -> typography.labelMedium.spanStyle
        TextType.Header.Title5 -> typography.labelSmall.spanStyle
        TextType.Header.Title5Bold -> typography.labelExtraSmall.spanStyle
        TextType.Header.SubTitle1 -> typography.subTitle.spanStyle
        TextType.Body.Body1 -> typography.bodyLarge.spanStyle
        TextType.Body.Body1Bold -> typography.bodyLargeBold.spanStyle
        TextType.Body.Body1Medium -> typography.bodyLargeMedium.spanStyle
        TextType.Body.Body2 -> typography.bodyMedium.spanStyle
        TextType.Body.Body2Medium -> typography.bodyMediumMedium.spanStyle
        TextType.Body.Body2Bold -> typography.bodyMediumBold.spanStyle
        TextType.Body.Body3 -> typography.bodySmall.spanStyle
        TextType.Body.Body3Medium -> typography.bodySmallMedium.spanStyle
        TextType.Body.Body3Bold -> typography.bodySmallBold.spanStyle
        // TabBar sits under Body but uses a display slot.
        TextType.Body.TabBar -> typography.displayExtraSmall.spanStyle
        // Display1 is the only Header mapped to a display slot, and getColor fixes its color
        // separately.
        TextType.Header.Display1 -> typography.displaySmall.spanStyle
        TextType.Subheading.Bold -> typography.subheadingRegularBold.spanStyle
        TextType.Subheading.Medium -> typography.subheadingRegularMedium.spanStyle
        TextType.Subheading.Regular -> typography.subheadingRegular.spanStyle
    }
}

/**
 * Uses the same table as getSpanStyle but returns the slot's full TextStyle; for example,
 * Header.Title3Bold resolves to titleSmall in both functions.
 */
internal fun TextType.getTextStyle(typography: AppTypography): TextStyle {
    return when (this) {
        TextType.Header.Title1 -> typography.title.textStyle
        TextType.Header.Title1Bold -> typography.headlineLarge.textStyle
        TextType.Header.Title2 -> typography.headlineMedium.textStyle
        TextType.Header.Title2Bold -> typography.headlineSmall.textStyle
        TextType.Header.Title2Uppercase -> typography.titleLarge.textStyle
        TextType.Header.Title3 -> typography.titleMedium.textStyle
        TextType.Header.Title3Bold -> typography.titleSmall.textStyle
        TextType.Header.Title4 -> typography.labelLarge.textStyle
        TextType.Header.Title4Bold -> typography.labelMedium.textStyle
        TextType.Header.Title5 -> typography.labelSmall.textStyle
        TextType.Header.Title5Bold -> typography.labelExtraSmall.textStyle
        TextType.Header.SubTitle1 -> typography.subTitle.textStyle
        TextType.Body.Body1 -> typography.bodyLarge.textStyle
        TextType.Body.Body1Bold -> typography.bodyLargeBold.textStyle
        TextType.Body.Body1Medium -> typography.bodyLargeMedium.textStyle
        TextType.Body.Body2 -> typography.bodyMedium.textStyle
        TextType.Body.Body2Medium -> typography.bodyMediumMedium.textStyle
        TextType.Body.Body2Bold -> typography.bodyMediumBold.textStyle
        TextType.Body.Body3 -> typography.bodySmall.textStyle
        // Body3Bold and Body3Medium appear here in the reverse order from getSpanStyle. The order
        // does not matter because each branch matches a distinct object, but the targets must
        // still match.
        TextType.Body.Body3Bold -> typography.bodySmallBold.textStyle
        TextType.Body.Body3Medium -> typography.bodySmallMedium.textStyle
        TextType.Body.TabBar -> typography.displayExtraSmall.textStyle
        TextType.Header.Display1 -> typography.displaySmall.textStyle
        TextType.Subheading.Bold -> typography.subheadingRegularBold.textStyle
        TextType.Subheading.Medium -> typography.subheadingRegularMedium.textStyle
        TextType.Subheading.Regular -> typography.subheadingRegular.textStyle
    }
}
