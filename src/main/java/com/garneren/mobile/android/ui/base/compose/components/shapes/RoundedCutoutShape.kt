/*
 * Produces a rounded rectangle outline and can cut a circular notch into both side edges at the
 * same height. The corner radius is converted from Dp, but cutoutCenter is used unchanged as a
 * pixel y coordinate. With no cutout, the plain rounded rectangle is returned. With a cutout, two
 * circles are taken out of it through a path difference.
 */
package com.garneren.mobile.android.ui.base.compose.components.shapes

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

class RoundedCutoutShape(
    private val cutoutCenter: Float?,
    private val cornerRadius: Dp
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline.Generic {
        val cornerRadiusPixel = with(density) { cornerRadius.toPx() }

        val rect = Rect(Offset.Zero, size)

        var path = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = rect,
                    cornerRadius = CornerRadius(cornerRadiusPixel)
                )
            )
        }

        if (cutoutCenter != null) {
            val intersectPath = Path()
            // Each circle's diameter is twice the corner radius, so the notch size grows and
            // shrinks with the corners.
            val boundingSize = Size(cornerRadiusPixel, cornerRadiusPixel).times(2f)

            // Circle cut into the left edge, centered vertically on cutoutCenter
            val arcTopLeft = Rect(
                offset = Offset(
                    x = -boundingSize.width * (1 - ARC_CORNER_RATIO),
                    y = cutoutCenter - boundingSize.height / 2,
                ),
                size = boundingSize
            )

            // Circle cut into the right edge, centered vertically on cutoutCenter
            val arcBottomRight = Rect(
                offset = Offset(
                    x = rect.right - rect.left - boundingSize.width * ARC_CORNER_RATIO,
                    y = cutoutCenter - boundingSize.height / 2,
                ),
                size = boundingSize
            )

            // With ARC_CORNER_RATIO at 0.25 and a radius of 8px, the diameter is 16px. The left
            // circle spans x from -12 to 4, and the right one spans from width-4 to width+12. Each
            // therefore cuts 4px, half the radius, into its edge and is centred vertically on
            // cutoutCenter.
            intersectPath.addOval(arcTopLeft)
            intersectPath.addOval(arcBottomRight)

            val result = Path()
            result.op(
                // Base rounded rectangle
                path1 = path,
                // Minus the two cutout circles
                path2 = intersectPath,
                operation = PathOperation.Difference
            )

            // This line is reached only when cutoutCenter is set; the difference result then
            // replaces the base path.
            path = result
        }

        return Outline.Generic(path = path)
    }

    private companion object {

        // The ratio used to compute each corner path on the resulting path
        const val ARC_CORNER_RATIO = 0.25f
    }
}
