/*
 * Turns an optional amount and suffix into one styled line of text and shows it only when that
 * line has content, animating it in and out as the inputs change.
 */
package com.garneren.mobile.android.ancillaries.common.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Low-level price renderer.
 *
 * Builds an annotated string from the amount (bold) and the formatted suffix, each only when
 * non-empty, then renders it with [AppAnnotatedText]. Hidden when the resulting text is empty.
 */
@Composable
fun AncillaryPriceDisplay(
    modifier: Modifier = Modifier,
    amount: String?,
    suffix: String?,
    color: Color = TrinityTheme.aeroColors.textColors.defaultColor,
) {
    // With amount "48" and suffix "EUR", the text is a bold "48", then a space, then the
    // price_suffix resource formatted with "EUR".
    val textToDisplay = buildAnnotatedString {
        if (amount.isNotNullOrEmpty()) {
            withType(AeroTextType.Body.MD.Bold) {
                append(amount)
            }
        }
        if (suffix.isNotNullOrEmpty()) {
            // This space is added even when amount is empty, so a suffix on its own starts with a
            // leading space.
            append(" ")
            append(stringResource(R.string.price_suffix, suffix))
        }
    }

    // When the text becomes empty, it is animated out rather than removed at once.
    AnimatedVisibility(
        visible = textToDisplay.isNotNullOrEmpty()
    ) {
        // The caller's modifier goes to the text itself, not to the animated container.
        AppAnnotatedText(
            modifier = modifier,
            text = textToDisplay,
            color = color
        )
    }
}
