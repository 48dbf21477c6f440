/*
 * Draws an animated diagonal highlight band on top of whatever the modified element already
 * renders. An infinite transition drives a pixel offset that slides a
 * transparent-highlight-transparent gradient from left to right. The drawing step then paints that
 * gradient as a rounded rectangle over the content.
 */
package com.garneren.mobile.android.ui.base.compose.components.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun Modifier.imageShimmering(): Modifier {
    // Shimmer colors
    val shimmerColors = listOf(
        Color.Transparent,
        TrinityTheme.aeroColors.shimmer.highlight,
        Color.Transparent
    )

    // Add infinite transition
    val transition = rememberInfiniteTransition("")
    // The offset runs from 0 to 1850px over 1700ms at a constant rate, then jumps back to 0. This
    // range is fixed in pixels and does not depend on the element's size. Because the value is
    // read during composition, the brush is rebuilt on every frame.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1850f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1700, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )

    // Create shimmer gradient
    val brush = Brush.linearGradient(
        shimmerColors,
        start = Offset(translateAnimation.value - 150, 0f),
        end = Offset(translateAnimation.value, 270f)
    )

    // The content is drawn first so the gradient lands on top of it. Beyond its start and end
    // points, the gradient clamps to its transparent end colours.
    return this.drawWithContent {
        drawContent()

        drawRoundRect(
            brush = brush,
            size = size,
            cornerRadius = CornerRadius(x = AeroRadius.radius2Alt.toPx()),
            blendMode = BlendMode.SrcOver
        )
    }
}
