/*
 * Draws over encoded ID images, either blacking out the given quadrilaterals or dimming everything
 * outside them and outlining them in red. Both paths decode the bytes, copy them into a mutable
 * ARGB bitmap, run a drawing block on a Canvas over it, and re-encode it with toByteArray.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.extensions.toByteArray

class IdCaptureImageProcessor : NativeIdCaptureImageProcessor() {
    /**
     * Corners go top-left, top-right, bottom-right, bottom-left, so the outline follows the edge
     * instead of crossing itself.
     */
    private fun Quadrilateral.createPath(): Path = Path().apply {
        moveTo(topLeft.x, topLeft.y)
        lineTo(topRight.x, topRight.y)
        lineTo(bottomRight.x, bottomRight.y)
        lineTo(bottomLeft.x, bottomLeft.y)
        close()
    }

    private fun renderImage(
        input: ByteArray,
        drawing: Canvas.() -> Unit
    ): ByteArray {
        // Undecodable input yields an empty array instead of an exception; the copy gives the
        // Canvas a mutable bitmap to draw on.
        return BitmapFactory
            .decodeByteArray(input, 0, input.size)
            ?.copy(Bitmap.Config.ARGB_8888, true)
            ?.run {
                Canvas(this).drawing()

                toByteArray()
            }
            ?: ByteArray(0)
    }

    override fun obscureRegions(image: ByteArray, quads: ArrayList<Quadrilateral>): ByteArray {
        val obscuredEnabledPaint: Paint.() -> Unit = {
            color = Color.BLACK

            isAntiAlias = true
            isDither = true

            style = Paint.Style.FILL
        }

        return renderImage(image) {
            val paint = Paint().also { it.obscuredEnabledPaint() }

            quads.forEach {
                drawPath(it.createPath(), paint)
            }
        }
    }

    override fun outlineRegions(image: ByteArray, quads: ArrayList<Quadrilateral>): ByteArray {
        // Alpha 76 of 255 is about 30% black, used to dim the area outside the regions.
        val outlineEnabledPaint: Paint.() -> Unit = {
            color = Color.argb(76, 0, 0, 0)

            isAntiAlias = true
            isDither = true

            style = Paint.Style.FILL
        }

        val highlightPaint: Paint.() -> Unit = {
            color = Color.argb(255, 0xFF, 0, 0)
            strokeWidth = 3f

            style = Paint.Style.STROKE
        }

        return renderImage(image) {
            val path = Path().apply {
                // The rectangle covering the whole bitmap is combined with every quad, so the fill
                // rule decides which areas get dimmed.
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)

                quads.forEach { addPath(it.createPath()) }

                // EVEN_ODD fills a point only when an odd number of subpaths cover it. Outside all
                // quads only the rectangle counts (1, dimmed). Inside one quad there are two
                // (rectangle and quad, clear). Where two quads overlap there are three, so that
                // area is dimmed again.
                fillType = Path.FillType.EVEN_ODD
            }

            val paint = Paint().also { it.outlineEnabledPaint() }

            drawPath(path, paint)

            // The same paint is reused for the outlines, keeping anti-aliasing and dithering.
            paint.highlightPaint()

            quads.forEach {
                drawPath(it.createPath(), paint)
            }
        }
    }
}
