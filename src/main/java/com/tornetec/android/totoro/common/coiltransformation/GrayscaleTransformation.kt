/*
 * Makes a grayscale copy of an image for Coil by drawing the input bitmap onto a new bitmap of the
 * same size, through a filter with saturation set to zero. The requested size is not used.
 * Equality and hash code depend only on the class, so any two instances count as equal and share
 * one cache key.
 */
package com.tornetec.android.totoro.common.coiltransformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import coil3.size.Size
import coil3.transform.Transformation

class GrayscaleTransformation : Transformation() {
    override val cacheKey: String = GrayscaleTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            colorFilter = grayscaleFilter
        }
        // When the input bitmap reports no config, the copy falls back to ARGB_8888.
        val output = input.config?.let { Bitmap.createBitmap(input.width, input.height, it) }
            ?: Bitmap.createBitmap(input.width, input.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        canvas.drawBitmap(input, 0f, 0f, paint)
        return output
    }

    override fun equals(other: Any?) = other is GrayscaleTransformation

    override fun hashCode() = javaClass.hashCode()

    override fun toString() = "GrayscaleTransformation()"

    private companion object {
        private val grayscaleFilter: ColorMatrixColorFilter = ColorMatrixColorFilter(
            ColorMatrix().apply { setSaturation(0f) }
        )
    }
}
