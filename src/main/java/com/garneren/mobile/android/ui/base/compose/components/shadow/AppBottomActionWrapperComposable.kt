package com.garneren.mobile.android.ui.base.compose.components.shadow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A bottom action bar wrapper composable that displays content on a colored background below an optional divider.
 *
 * Typically used to wrap action buttons or footers in screens.
 *
 * @param modifier Modifier to apply to the wrapper container.
 * @param hasPadding Selects which paddings are applied around the inner content (top/bottom and left/right).
 * @param showDivider Whether to display a divider above the action content.
 * @param containerColor Background color of the inner action area.
 * @param content Composable slot for the action content (e.g. buttons, links).
 */
@Composable
fun AppBottomActionWrapperComposable(
    modifier: Modifier = Modifier,
    hasPadding: Boolean = true,
    showDivider: Boolean = true,
    containerColor: Color = TrinityTheme.aeroColors.component.bottomActionContainer,
    content: @Composable () -> Unit,
) {
    // The caller's modifier goes on the outer Column, so it covers the divider as well as the
    // action area.
    Column(
        modifier = modifier
    ) {
        // The divider sits outside the Box, so containerColor does not paint behind it.
        if (showDivider) {
            AppDivider(
                color = TrinityTheme.aeroColors.component.bottomActionDivider
            )
        }
        // Padding comes after background, so the color also fills the padded area.
        Box(
            modifier = Modifier
                .background(color = containerColor)
                .fillMaxWidth()
                .padding(
                    top = if (hasPadding) AeroPaddings.padding32 else AeroPaddings.padding64,
                    bottom = if (hasPadding) AeroPaddings.padding48 else AeroPaddings.padding64,
                )
                .padding(horizontal = if (hasPadding) AeroPaddings.padding32 else AeroPaddings.padding64)
        ) {
            content()
        }
    }
}
