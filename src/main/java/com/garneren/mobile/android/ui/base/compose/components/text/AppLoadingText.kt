/*
 * Shows a line of text followed by three dots that pulse one after another, with an optional
 * loading icon in front. AppLoadingText measures the gap below the text's last baseline through
 * onTextLayout and stores it in state. That value comes back as bottom padding for the dots, so
 * they sit on the baseline after the next recomposition. DotsPulsing drives three Dot spacers from
 * one infinite transition, each with its own delay set through animateScaleWithDelay.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

import kotlin.math.max

@Composable
fun AppLoadingText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = TrinityTheme.aeroColors.textColors.defaultColor,
    type: AeroTextType = AeroTextType.Body.SM.Medium,
    showIcon: Boolean = true
) {
    // Largest distance between the text's baseline and its bottom, used to align the dots with the baseline
    var maxBaseline by remember { mutableFloatStateOf(0f) }

    // Converts the stored pixels to dp with the current density. On the first composition this is
    // 0 dp, so the dots sit at the row's bottom until the text has been laid out once.
    val textPaddingBottom = with(LocalDensity.current) { maxBaseline.toDp() }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon) {
            AppIconSquare(
                modifier = Modifier.automationTag("loading_icon"),
                resId = R.drawable.ic_loading,
                color = color,
                size = AeroDimensions.dimension16
            )
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            // Bottom-aligned, so the dots' bottom padding puts them on the text's baseline.
            verticalAlignment = Alignment.Bottom
        ) {
            Spacer(modifier = Modifier.width(AeroDimensions.dimension8))
            // Each layout reports height minus last baseline: text 20 px tall with its baseline at
            // 16 px gives 4 px. max keeps the largest value seen, so the padding never shrinks and
            // a later layout doesn't drop the dots. The text's own paddingFromBaseline asks for at
            // least that same gap below its baseline.
            AppText(
                modifier = Modifier.paddingFromBaseline(bottom = textPaddingBottom),
                text = text,
                type = type,
                color = color,
                onTextLayout = { result ->
                    maxBaseline = max(maxBaseline, result.size.height - result.lastBaseline)
                },
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
            // Bottom padding equal to the text's gap below its baseline lifts the dots from the
            // row's bottom up to the baseline.
            DotsPulsing(
                modifier = Modifier.padding(bottom = textPaddingBottom), color = color
            )
        }
    }
}


/**
 * All three dots read from one infinite transition, so their phases stay fixed relative to each
 * other.
 */
@Composable
private fun DotsPulsing(
    modifier: Modifier = Modifier,
    color: Color
) {
    val infiniteTransition = rememberInfiniteTransition()

    // Delays of 0, 300 and 600 ms inside the shared 1200 ms cycle make the dots grow and shrink in
    // turn: dot one peaks at 300 ms, dot two at 600 ms and dot three at 900 ms.
    val scale1 = infiniteTransition.animateScaleWithDelay(durationMs = 300, delayMs = 0)
    val scale2 = infiniteTransition.animateScaleWithDelay(durationMs = 300, delayMs = 300)
    val scale3 = infiniteTransition.animateScaleWithDelay(durationMs = 300, delayMs = 600)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val spaceBetweenDots = AeroPaddings.padding2

        Dot(color = color, scale = scale1.value)
        Spacer(modifier = Modifier.width(spaceBetweenDots))
        Dot(color = color, scale = scale2.value)
        Spacer(modifier = Modifier.width(spaceBetweenDots))
        Dot(color = color, scale = scale3.value)
    }
}

/**
 * The scale is applied before the background, so the circle is drawn smaller while the layout
 * keeps its full size and the neighbouring spacers don't shift.
 */
@Composable
private fun Dot(
    color: Color,
    scale: Float
) {
    Spacer(
        modifier = Modifier
            .size(AeroDimensions.dimension4)
            .scale(scale)
            .background(color, CircleShape)
    )
}

/**
 * Initial and target values are both 0, so all movement comes from the keyframes and the value
 * stays 0 outside its window.
 */
@Composable
private fun InfiniteTransition.animateScaleWithDelay(
    durationMs: Int,
    delayMs: Int
): State<Float> {
    return animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Four durations per cycle: with durationMs 300 the cycle is 1200 ms, which fits
                // the largest delay of 600 ms plus the 600 ms rise and fall.
                this.durationMillis = durationMs * 4
                // The value ramps linearly from 0 at delayMs to 1 one duration later and back to 0
                // after two. With delayMs 0 it rests at 0 from 600 to 1200 ms, and a scale of 0
                // hides the dot.
                0f at delayMs using LinearEasing
                1f at delayMs + durationMs using LinearEasing
                0f at delayMs + durationMs * 2
            }

        )
    )
}
