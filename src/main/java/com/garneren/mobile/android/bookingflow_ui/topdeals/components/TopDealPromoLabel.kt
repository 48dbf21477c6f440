/*
 * Renders a top-deal promotional label as a full-width row that centers a single
 * TopDealsBackgroundText, fixing its style to bold body text, white text color and the theme's
 * success tint background. Callers supply only the text and an optional modifier for the row.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

/**
 * Used only as the automation tag on the inner text rather than the row, so lookups by this tag
 * find the label itself.
 */
private const val TAG_CARD_PROMO_FARE = "TAG_CARD_PROMO_FARE"

@Composable
@AppPreview
private fun PreviewTopDealsPromoLabel() {
    AppTheme(
        content = {
            TopDealsPromoLabel(
                labelText = "Label Text"
            )
        }
    )
}

/**
 * A reusable composable that displays a green promotional label.
 * The label is centered horizontally and vertically within the container.
 *
 * @param modifier Optional [Modifier] to adjust layout or style.
 * @param labelText The text to display.
 */
@Composable
internal fun TopDealsPromoLabel(
    modifier: Modifier = Modifier,
    labelText: String
) {
    // The caller's modifier comes first, then fillMaxWidth, so the row spans the available width
    // and Center arrangement can center the label within it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = AeroSpacings.aero_space_sm),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text gets a fresh Modifier, so the caller's modifier shapes only the row; isLoading
        // stays false, so no shimmer appears.
        TopDealsBackgroundText(
            modifier = Modifier.automationTag(TAG_CARD_PROMO_FARE),
            text = labelText,
            type = TextType.Body.Body3Bold,
            color = alwaysWhite,
            backgroundColor = TrinityTheme.colors.successTint
        )
    }
}
