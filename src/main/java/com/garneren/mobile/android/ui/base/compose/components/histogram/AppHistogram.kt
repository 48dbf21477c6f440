package com.garneren.mobile.android.ui.base.compose.components.histogram

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalDensity
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Converted to pixels with the current density before drawing.
 */
private val barCornerRadius = AeroRadius.radius4

@Composable
fun AppHistogram(
    modifier: Modifier = Modifier,
    histogramDataWithRange: List<Pair<Int, ClosedFloatingPointRange<Float>>>,
    selectedRange: ClosedFloatingPointRange<Float>
) {
    // Recomputed only when the list instance changes; an empty list gives 0.
    val max by remember(key1 = histogramDataWithRange) {
        derivedStateOf {
            histogramDataWithRange.maxOfOrNull { it.first } ?: 0
        }
    }

    val selectedBarColor = TrinityTheme.aeroColors.selectedColors.selected
    val unselectedBarColor = TrinityTheme.aeroColors.unselectedColors.unselected

    val cornerRadiusPx = with(LocalDensity.current) { barCornerRadius.toPx() }

    // Each entry gets an equal-width column across the full width; an empty list draws nothing.
    Canvas(modifier = modifier.fillMaxWidth()) {
        // Size of the drawing area
        val canvasWidth = size.width
        val canvasHeight = size.height

        // Calculate the scale for y-axis, multiplying elements with it to make all data fit in the canvas height
        val yFactor = if (max != 0) canvasHeight / max else 0f
        // Width of a column that will center the bar
        val columnWidth = canvasWidth / histogramDataWithRange.size
        // Actual bar width
        val barWidth = columnWidth * 0.65f
        // Example: width 300 and 10 entries give columns of 30 px and bars of 19.5 px, offset 5.25
        // px. With max 50 and height 200, yFactor is 4, so a count of 25 is 100 + 10 = 110 px
        // tall.
        histogramDataWithRange.forEachIndexed { index, dataWithRange ->
            // Apply the scale factor to the bar height
            var barHeight = dataWithRange.first * yFactor
            // Non-empty bars get a fixed extra height so they stay visible
            if (barHeight != 0f) {
                // Raw pixels, not scaled by density or by yFactor.
                barHeight += 10f
            }
            // Center the bar inside the column
            val left = index * columnWidth + (columnWidth - barWidth) / 2
            // Y axis is inverted on a canvas, so bars must be rendered from the bottom
            val top = canvasHeight - barHeight
            // Skips bars that would start at or past the right edge.
            if (left >= canvasWidth) return@forEachIndexed
            // Overlap test, with the selected end widened by 1. For selection 10..20, bucket
            // 21..25 is selected, but bucket 5..10 is not, because its end must be strictly above
            // the selection start.
            val color = if (dataWithRange.second.start <= selectedRange.endInclusive + 1 && dataWithRange.second.endInclusive > selectedRange.start) {
                selectedBarColor
            } else {
                unselectedBarColor
            }
            val path = drawBarPath(
                top = top,
                left = left,
                barHeight = barHeight,
                barWidth = barWidth,
                cornerRadius = cornerRadiusPx,
            )
            // Bars with a count of zero or less are drawn transparent.
            drawPath(
                path = path,
                color = color.takeIf { dataWithRange.first > 0 } ?: Color.Transparent,
                style = Fill,
            )
        }
    }
}

/**
 * Builds a closed bar outline whose bottom edge is at top + barHeight. Rounded corners only look
 * right when barWidth is at least 2 * cornerRadius.
 */
private fun DrawScope.drawBarPath(
    top: Float,
    left: Float,
    barHeight: Float,
    barWidth: Float,
    cornerRadius: Float
): Path {
    return Path().apply {
        // Bars with a height get rounded top corners
        if (barHeight > 0) {
            // Start on the left edge, just below the top left corner
            moveTo(left, top + cornerRadius)
            // Now we draw the corner
            arcTo(
                rect = Rect(
                    left,
                    top,
                    left + 2 * cornerRadius,
                    top + 2 * cornerRadius,
                ),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            // Screen y grows downward, so 180° to 270° is the top-left quarter, ending at (left +
            // cornerRadius, top).
            lineTo(
                // Now we draw the top line
                left + barWidth - cornerRadius,
                top,
            )
            // Sweeps 270° to 360°, ending at (left + barWidth, top + cornerRadius).
            arcTo(                    // Now we draw the corner
                rect = Rect(
                    left + barWidth - 2 * cornerRadius,
                    top,
                    left + barWidth,
                    top + 2 * cornerRadius,
                ),
                startAngleDegrees = 270f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            lineTo(
                // Right edge down to the bottom
                left + barWidth,
                top + barHeight,
            )
        } else {
            // A zero-height bar gets square corners and collapses to a flat line.
            moveTo(left, top)
            lineTo(
                left + barWidth,
                top,
            )
            lineTo(
                left + barWidth,
                top + barHeight,
            )
        }
        // Bottom edge back to the left; close() then adds the left edge.
        lineTo(
            left,
            top + barHeight,
        )
        close()
    }
}
