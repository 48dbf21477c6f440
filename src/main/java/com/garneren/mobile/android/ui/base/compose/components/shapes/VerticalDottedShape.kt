/*
 * Builds an outline of a vertical column of dashes, stacked from the top, where each dash is a
 * rectangle or an oval as wide as the stroke. Every dash has a gap above it. All three lengths are
 * converted from Dp once, and one figure for each whole dash-plus-gap period is then added to a
 * single path.
 */
package com.garneren.mobile.android.ui.base.compose.components.shapes

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

@Stable
class VerticalDottedShape(
    private val shape: Shape,
    private val strokeWidth: Dp,
    private val dashLength: Dp,
    private val gap: Dp
) : androidx.compose.ui.graphics.Shape {

    /**
     * Inside this class the simple name Shape means this enum, so the Compose Shape supertype has
     * to be written with its full package name.
     */
    enum class Shape {
        RECTANGLE,
        CIRCLE,
    }

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline.Generic {
        val path = Path()
        val strokeWidthPixel = with(density) { strokeWidth.toPx() }
        val dashPixel = with(density) { dashLength.toPx() }
        val gapPixel = with(density) { gap.toPx() }

        // Rounding down can leave space at the bottom: 100px with dash 8 and gap 4
        // gives 8 items, the last ending at 96px.
        val totalDottedLinesCount = (size.height / (dashPixel + gapPixel)).toInt()
        val itemHeight = dashPixel + gapPixel

        // For example, index 2 with a dash of 8px and a gap of 4px covers y from 28 to 36. Each
        // figure sits against the left edge, from x 0 to the stroke width, rather than being
        // centred.
        repeat(totalDottedLinesCount) { index ->
            when (shape) {
                Shape.RECTANGLE -> {
                    path.addRect(
                        Rect(
                            topLeft = Offset(x = 0f, y = index * itemHeight + gapPixel),
                            bottomRight = Offset(x = strokeWidthPixel, y = index * itemHeight + gapPixel + dashPixel)
                        )
                    )
                }

                Shape.CIRCLE -> {
                    path.addOval(
                        Rect(
                            topLeft = Offset(x = 0f, y = index * itemHeight + gapPixel),
                            bottomRight = Offset(x = strokeWidthPixel, y = index * itemHeight + gapPixel + dashPixel)
                        )
                    )
                }
            }
        }
        path.close()

        return Outline.Generic(path = path)
    }
}
