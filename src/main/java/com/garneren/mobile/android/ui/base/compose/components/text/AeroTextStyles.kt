/*
 * Maps each AeroTextType to styling taken from an AeroTypography that the caller passes in, either
 * as a whole-text TextStyle or as a SpanStyle for styling a range inside annotated text. Both
 * extension functions are pure lookups with the same branch list: each type selects the same
 * typography entry, and only the final property read differs. Neither holds state or reads a theme
 * itself, so the result depends only on the type and the typography argument.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import com.garneren.mobile.android.ui.base.compose.theme.AeroTypography

/**
 * Returns the TextStyle of the typography entry matched to this type; for example, Body.MD.Bold
 * with typography t yields t.bodyMDBold.textStyle. Because the when is an expression with no else
 * branch, the compiler requires these branches to cover every AeroTextType, so adding a variant
 * fails to build until a branch exists here.
 */
internal fun AeroTextType.toTextStyle(
    typography: AeroTypography,
): TextStyle = when (this) {
    AeroTextType.Display.MD -> typography.displayMD.textStyle
    AeroTextType.Display.SM -> typography.displaySM.textStyle
    AeroTextType.Display.XS -> typography.displayXS.textStyle
    AeroTextType.Headline.XL -> typography.headlineXL.textStyle
    AeroTextType.Headline.LG -> typography.headlineLG.textStyle
    AeroTextType.Headline.MD -> typography.headlineMD.textStyle
    AeroTextType.Headline.SM -> typography.headlineSM.textStyle
    AeroTextType.Headline.XS -> typography.headlineXS.textStyle
    // Body and Label types are nested by size and then by weight, giving one entry per size and
    // weight pair; for example, Label.SM.Medium reads labelSMMedium.
    AeroTextType.Body.SM.Regular -> typography.bodySMRegular.textStyle
    AeroTextType.Body.SM.Medium -> typography.bodySMMedium.textStyle
    AeroTextType.Body.SM.Bold -> typography.bodySMBold.textStyle
    AeroTextType.Body.MD.Regular -> typography.bodyMDRegular.textStyle
    AeroTextType.Body.MD.Medium -> typography.bodyMDMedium.textStyle
    AeroTextType.Body.MD.Bold -> typography.bodyMDBold.textStyle
    AeroTextType.Body.LG.Regular -> typography.bodyLGRegular.textStyle
    AeroTextType.Body.LG.Medium -> typography.bodyLGMedium.textStyle
    AeroTextType.Body.LG.Bold -> typography.bodyLGBold.textStyle
    AeroTextType.Body.XL.Regular -> typography.bodyXLRegular.textStyle
    AeroTextType.Body.XL.Medium -> typography.bodyXLMedium.textStyle
    AeroTextType.Body.XL.Bold -> typography.bodyXLBold.textStyle
    AeroTextType.Label.SM.Regular -> typography.labelSMRegular.textStyle
    AeroTextType.Label.SM.Medium -> typography.labelSMMedium.textStyle
    AeroTextType.Label.SM.Bold -> typography.labelSMBold.textStyle
    AeroTextType.Label.MD.Regular -> typography.labelMDRegular.textStyle
    AeroTextType.Label.MD.Medium -> typography.labelMDMedium.textStyle
    AeroTextType.Label.MD.Bold -> typography.labelMDBold.textStyle
}

/**
 * Counterpart of toTextStyle that returns the entry's SpanStyle. Its branch list must pair each
 * type with the same entry as toTextStyle, or a span and a full text of the same type would render
 * differently.
 */
internal fun AeroTextType.toSpanStyle(
    typography: AeroTypography,
): SpanStyle = when (this) {
    AeroTextType.Display.MD -> typography.displayMD.spanStyle
    AeroTextType.Display.SM -> typography.displaySM.spanStyle
    AeroTextType.Display.XS -> typography.displayXS.spanStyle
    AeroTextType.Headline.XL -> typography.headlineXL.spanStyle
    AeroTextType.Headline.LG -> typography.headlineLG.spanStyle
    AeroTextType.Headline.MD -> typography.headlineMD.spanStyle
    AeroTextType.Headline.SM -> typography.headlineSM.spanStyle
    AeroTextType.Headline.XS -> typography.headlineXS.spanStyle
    AeroTextType.Body.SM.Regular -> typography.bodySMRegular.spanStyle
    AeroTextType.Body.SM.Medium -> typography.bodySMMedium.spanStyle
    AeroTextType.Body.SM.Bold -> typography.bodySMBold.spanStyle
    AeroTextType.Body.MD.Regular -> typography.bodyMDRegular.spanStyle
    AeroTextType.Body.MD.Medium -> typography.bodyMDMedium.spanStyle
    AeroTextType.Body.MD.Bold -> typography.bodyMDBold.spanStyle
    AeroTextType.Body.LG.Regular -> typography.bodyLGRegular.spanStyle
    AeroTextType.Body.LG.Medium -> typography.bodyLGMedium.spanStyle
    AeroTextType.Body.LG.Bold -> typography.bodyLGBold.spanStyle
    AeroTextType.Body.XL.Regular -> typography.bodyXLRegular.spanStyle
    AeroTextType.Body.XL.Medium -> typography.bodyXLMedium.spanStyle
    AeroTextType.Body.XL.Bold -> typography.bodyXLBold.spanStyle
    AeroTextType.Label.SM.Regular -> typography.labelSMRegular.spanStyle
    AeroTextType.Label.SM.Medium -> typography.labelSMMedium.spanStyle
    AeroTextType.Label.SM.Bold -> typography.labelSMBold.spanStyle
    AeroTextType.Label.MD.Regular -> typography.labelMDRegular.spanStyle
    AeroTextType.Label.MD.Medium -> typography.labelMDMedium.spanStyle
    AeroTextType.Label.MD.Bold -> typography.labelMDBold.spanStyle
}
