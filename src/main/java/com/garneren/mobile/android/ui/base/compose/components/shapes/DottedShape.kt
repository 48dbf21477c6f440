/*
 * Builds an outline made of a horizontal row of equal bars, each the full height, with a gap after
 * each one. The requested step is only a target. It is rounded to a whole number of steps and then
 * stretched so the row fills the width exactly.
 */
package com.garneren.mobile.android.ui.base.compose.components.shapes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

data class DottedShape(private val step: Dp) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline.Generic {
        val stepPixel = with(density) { step.toPx() }
        // For example, a width of 100px with a step of 12px gives 8.33, which rounds to 8 steps of
        // 12.5px; each bar is then 6.25px wide.
        val stepCount = (size.width / stepPixel).roundToInt()
        val stepWidth = size.width / stepCount
        val rectSize = Size(stepWidth / 2, size.height)

        return Outline.Generic(
            Path().apply {
                repeat(stepCount) {
                    addRect(
                        Rect(
                            offset = Offset(it * stepWidth, 0f),
                            size = rectSize
                        )
                    )
                }
                close()
            }
        )
    }
}
