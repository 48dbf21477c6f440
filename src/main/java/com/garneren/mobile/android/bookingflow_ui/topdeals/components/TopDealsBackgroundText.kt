package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

@AppPreview
@Composable
private fun PreviewTopDealsBackgroundText() {
    AppTheme(
        content = {
            TopDealsBackgroundText(
                text = "background text",
                backgroundColor = TrinityTheme.colors.successTint,
                color = alwaysWhite,
            )
        }
    )
}

/**
 * A generic background text component used across top deal cards.
 *
 * It displays a text inside a rounded background container with
 * standardized spacing and typography.
 *
 * @param modifier Optional modifier to customize layout behaviour.
 * @param isLoading Indicates whether shimmer loading effect should be applied.
 * @param text Text displayed inside the container.
 * @param type Typography style used for the text.
 * @param color Text color override.
 * @param backgroundColor Background color of the container.
 * @param maxLines Maximum number of lines displayed.
 * @param overflow Text overflow strategy.
 */
@Composable
internal fun TopDealsBackgroundText(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    text: String,
    type: TextType = TextType.Body.Body1,
    color: Color? = null,
    backgroundColor: Color,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Visible
) {
    // Modifier order matters here. The shimmer and background use the same rounded shape, so the
    // loading effect follows the chip's outline. Background comes before padding, so the colour
    // fills the padded area and the text sits inset by xs horizontally and 2xs vertically. With
    // the defaults, maxLines is unlimited and overflow is Visible, so long text wraps instead of
    // being cut. Callers pass a line limit and an overflow strategy to truncate it.
    AppText(
        modifier = modifier
            .shimmer(
                visible = isLoading,
                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_stronger)
            )
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(AeroRadius.aero_borderRadius_stronger)
            )
            .padding(
                horizontal = AeroSpacings.aero_space_xs,
                vertical = AeroSpacings.aero_space_2xs
            ),
        type = type,
        text = text,
        color = color,
        maxLines = maxLines,
        overflow = overflow
    )
}
