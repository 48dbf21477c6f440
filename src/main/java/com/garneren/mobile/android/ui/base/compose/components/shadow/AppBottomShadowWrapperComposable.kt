package com.garneren.mobile.android.ui.base.compose.components.shadow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.advancedShadow

/**
 * A container that wraps a composable with a bottom shadow.
 *
 * This [Composable] adds a shadow toward the bottom and applies
 * background and optional spacing around the provided content.
 *
 * The background color can be customized with [backgroundColor]. Any other
 * content styling (padding, alignment, etc.) should be handled via the provided slot [content].
 *
 * @param modifier Modifier applied to the outer container.
 * @param withSpacing If `true`, applies top, bottom, and horizontal padding around the content.
 * @param backgroundColor The background color of the container. Defaults to [TrinityTheme.colors.backgroundTinted].
 * @param content The composable slot to be wrapped inside the shadow container.
 */
@Composable
fun AppBottomShadowWrapperComposable(
    modifier: Modifier = Modifier,
    withSpacing: Boolean = true,
    backgroundColor: Color = TrinityTheme.colors.backgroundTinted,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first, so its size and padding apply outside the shadow and
    // background. The background is set before the padding, so it also fills the padded area
    // around the content.
    Box(
        modifier =
            modifier
                .advancedShadow(
                    bottom = -4.dp,
                    blurBottom = 16.dp,
                    alpha = 0.20f,
                )
                .background(backgroundColor)
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    top = if (withSpacing) AeroSpacings.spacing12 else 0.dp,
                    bottom = if (withSpacing) AeroSpacings.spacing16 else 0.dp,
                )
                .padding(
                    horizontal = if (withSpacing) AeroSpacings.spacing16 else 0.dp,
                ),
        content = { content() },
        contentAlignment = Alignment.TopStart,
    )
}

@AppPreview
@Composable
private fun AppBottomShadowWrapperComposablePreview() {
    AppTheme {
        // All defaults apply here, so spacing is on and the tinted background is used.
        AppBottomShadowWrapperComposable {
            Text("Content inside bottom shadow")
        }
    }
}
