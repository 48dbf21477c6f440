/*
 * A Shape whose outline is a row of square dots spaced close to the requested step. equals and
 * hashCode use only step, so instances with the same step compare equal.
 */
package com.garneren.mobile.android.ui.base.compose.components.dividers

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

class DottedLine(
    private val step: Dp
) : Shape {
    // Square dots as tall as the shape, spread evenly across its width.
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = Outline.Generic(Path().apply {
        val stepPx = with(density) { step.toPx() }
        val stepsCount = (size.width / stepPx).roundToInt()
        val actualStep = size.width / stepsCount
        val dotSize = Size(size.height, size.height)
        for (i in 0..stepsCount) {
            // The loop makes stepsCount + 1 dots and subtracts dotWidth / stepsCount per step so
            // the last dot ends at the right edge. For example, width 100px, step 10px and height
            // 4px give 11 dots at x = 0, 9.6, … 96, the last spanning 96 to 100.
            addRect(Rect(Offset(i * (actualStep - dotSize.width / stepsCount), 0f), dotSize))
        }
        close()
    })

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DottedLine) return false

        if (step != other.step) return false

        return true
    }

    override fun hashCode(): Int {
        return step.hashCode()
    }

    override fun toString(): String {
        return "DottedLine(step=$step)"
    }
}
