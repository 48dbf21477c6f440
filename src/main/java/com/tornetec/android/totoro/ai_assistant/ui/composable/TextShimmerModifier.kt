/*
 * Overlays content with a diagonal darkening band that sweeps right to left every 1.5 seconds in
 * an endless linear loop. An infinite transition drives a 0-to-1 phase, drawWithCache turns it
 * into a gradient brush, and the brush is multiplied over the drawn content.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal fun Modifier.textShimmer(): Modifier =
    this.composed {
        val transition = rememberInfiniteTransition(label = "textShimmer")
        val shimmerPhase by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(1500, easing = LinearEasing)),
            label = "shimmerPhase",
        )
        val baseColor = TrinityTheme.aeroColors.surface.base.copy(alpha = 0.7f)
        val highlightColor = TrinityTheme.aeroColors.surface.base.copy(alpha = 0f)

        this.drawWithCache {
            val strictWidth = size.width
            val strictHeight = size.height
            val gradientWidth = strictWidth * 0.3f

            // Phase 0 puts the band at 0.5 to 0.8 of the width and phase 1 at -0.5 to -0.2.
            // Reading shimmerPhase here makes the cache rebuild the brush each frame.
            val startX = -strictWidth * (shimmerPhase - 0.5f)
            val endX = startX + gradientWidth

            // Start and end y of minus and plus height tilt the band; outside it the clamped edge
            // colour is fully transparent, which Multiply leaves unchanged.
            val brush =
                Brush.linearGradient(
                    colors = listOf(highlightColor, baseColor, highlightColor),
                    start = Offset(startX, -strictHeight),
                    end = Offset(endX, strictHeight),
                )

            onDrawWithContent {
                drawContent()
                drawRect(brush = brush, blendMode = BlendMode.Multiply)
            }
        }
    }
