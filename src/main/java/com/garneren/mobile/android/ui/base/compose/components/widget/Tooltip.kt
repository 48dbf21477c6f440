/*
 * Shows a themed plain tooltip with the given text over the wrapped content, using a Material 3
 * TooltipBox. Tooltip sets up the box. TooltipBoxContent fills its tooltip slot. TooltipSurface
 * draws the rounded, bordered frame, and TooltipText paints the themed background, padding and
 * text colour, each calling the next.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Tooltip(
    text: String,
    content: @Composable () -> Unit
) {
    // The position provider and tooltip state are both remembered, so they persist across
    // recompositions. The caller's content is passed through unchanged as the anchor.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { TooltipBoxContent(text) },
        state = rememberTooltipState(),
        content = {
            content()
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TooltipScope.TooltipBoxContent(text: String) {
    // A transparent container stops PlainTooltip from painting its own colour, so the visible fill
    // comes only from the themed text background.
    PlainTooltip(containerColor = Color.Transparent) {
        TooltipSurface(text)
    }
}

@Composable
private fun TooltipSurface(text: String) {
    // The Surface clips its child to this shape, which rounds the corners of the text background
    // inside the border.
    Surface(
        shape = RoundedCornerShape(AeroRadius.radius4),
        border = BorderStroke(AeroBorders.borderThin, TrinityTheme.aeroColors.border.tooltip)
    ) {
        TooltipText(text)
    }
}

@Composable
private fun TooltipText(text: String) {
    // The background is applied before the padding, so it fills the padded area too; reversing the
    // order would leave the padding unpainted.
    Text(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.tooltip.background)
            .padding(
                horizontal = AeroPaddings.padding8,
                vertical = AeroPaddings.padding4
            ),
        text = text,
        color = TrinityTheme.aeroColors.tooltip.content
    )
}
