/*
 * Draws a full-width band whose height is the given thickness, filled with a vertical gradient
 * between transparent and the theme's gradient edge color. By default the top is transparent and
 * the band shifts toward the edge color at the bottom; reversed swaps the two ends.
 */
package com.garneren.mobile.android.ui.base.compose.components.dividers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun DividerWithVerticalGradient(
    modifier: Modifier = Modifier,
    thickness: Dp = AeroBorders.borderHeavy,
    reversed: Boolean = false
) {
    // Both stop colors flip together so one end stays transparent in either direction; for
    // example, reversed = true puts the edge color at the top.
    val startColor = if (reversed) TrinityTheme.aeroColors.gradients.edge else Color.Transparent
    val endColor = if (reversed) Color.Transparent else TrinityTheme.aeroColors.gradients.edge
    Box(
        modifier
            .fillMaxWidth()
            .height(thickness)
            .background(
                Brush.verticalGradient(0f to startColor, 1000f to endColor)
            )
    )
}

@Preview
@Composable
private fun GradientDividerSample() {
    DividerWithVerticalGradient(thickness = AeroDimensions.dimension24)
}
