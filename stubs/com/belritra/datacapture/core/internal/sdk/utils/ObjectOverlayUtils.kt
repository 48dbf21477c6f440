// Stand-in for the data-capture SDK's placement helper of views over located objects: where the
// top-left corner of a view goes so that the view sits on the object's anchor, moved by an
// offset (in pixels, dips, or fractions of the view's size).
package com.belritra.datacapture.core.internal.sdk.utils

import android.view.View
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Size2

fun sizeOf(view: View?): Size2 = Size2(view?.width?.toFloat() ?: 0f, view?.height?.toFloat() ?: 0f)

class ObjectOverlayUtils {
    fun positionFor(quadrilateral: Quadrilateral, viewSize: Size2, anchor: Anchor, offset: PointWithUnit): Point {
        val anchorPoint = quadrilateral.pointAt(anchor)
        return Point(
            anchorPoint.x - viewSize.width / 2 + offset.x.toPixels(viewSize.width),
            anchorPoint.y - viewSize.height / 2 + offset.y.toPixels(viewSize.height),
        )
    }

    private fun FloatWithUnit.toPixels(reference: Float): Float = when (unit) {
        MeasureUnit.PIXEL -> value
        MeasureUnit.DIP -> value.toPx()
        MeasureUnit.FRACTION -> value * reference
    }

    private fun Quadrilateral.pointAt(anchor: Anchor): Point {
        fun mid(a: Point, b: Point) = Point((a.x + b.x) / 2, (a.y + b.y) / 2)
        return when (anchor) {
            Anchor.TOP_LEFT -> topLeft
            Anchor.TOP_CENTER -> mid(topLeft, topRight)
            Anchor.TOP_RIGHT -> topRight
            Anchor.CENTER_LEFT -> mid(topLeft, bottomLeft)
            Anchor.CENTER -> mid(mid(topLeft, bottomRight), mid(topRight, bottomLeft))
            Anchor.CENTER_RIGHT -> mid(topRight, bottomRight)
            Anchor.BOTTOM_LEFT -> bottomLeft
            Anchor.BOTTOM_CENTER -> mid(bottomLeft, bottomRight)
            Anchor.BOTTOM_RIGHT -> bottomRight
        }
    }
}
