/*
 * Draws a full-width strip whose background is a top-to-bottom color gradient, by default fading
 * from a light black overlay to transparent over 8 dp.
 */
package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.theme.blackOverlayLight
import com.garneren.mobile.android.ui.base.compose.theme.transparent

@Composable
public fun BottomShadow(
    modifier: Modifier = Modifier,
    height: Dp = 8.dp,
    colors: List<Color> = listOf(blackOverlayLight, transparent)
) {
    // The caller's modifier comes first in the chain, and the strip's width and height are added
    // after it. The gradient spreads the colors evenly down the box, so the first color sits at
    // the top edge and the last at the bottom.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(Brush.verticalGradient(colors))
    )
}
