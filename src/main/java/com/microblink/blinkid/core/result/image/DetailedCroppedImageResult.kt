package com.microblink.blinkid.core.result.image

import android.graphics.Bitmap
import com.microblink.blinkid.core.result.Rectangle
import com.microblink.blinkid.core.result.ScanningSide

/**
 * Represents a high-quality cropped document image converted to an Android [Bitmap],
 * along with metadata about location and scanning side.
 *
 * This result contains a cropped image of a document, along with additional metadata
 * such as the location within the source frame and the scanning side (e.g., front or back).
 *
 * @property bitmap The cropped image of the document as an Android [Bitmap].
 * @property location The location of the cropped document within the original image.
 * @property side The scanning side corresponding to this image (e.g., front or back).
 */
class DetailedCroppedImageResult private constructor(
    val bitmap: Bitmap?,
    val location: Rectangle?,
    val side: ScanningSide?
) : ImageBaseResult {

    internal companion object {

        /**
         * The native side fills all four floats in order; a false return yields null rather than a
         * zeroed Rectangle.
         */
        private fun readLocation(handle: Long): Rectangle? {
            val result = FloatArray(4)
            if (!nativeGetLocation(handle, result)) {
                return null
            }
            return Rectangle(result[0], result[1], result[2], result[3])
        }

        private external fun nativeGetImage(nativeHandle: Long): Long

        private external fun nativeGetLocation(nativeHandle: Long, location: FloatArray): Boolean

        private external fun nativeGetSide(nativeHandle: Long): Int

        /**
         * Image and location may each be null independently. The side value indexes
         * ScanningSide.entries directly, so that enum's order must match native numbering; an
         * out-of-range value throws IndexOutOfBoundsException.
         */
        fun load(handle: Long): DetailedCroppedImageResult {
            return DetailedCroppedImageResult(
                BitmapHelper.toBitmap(nativeGetImage(handle)),
                readLocation(handle),
                ScanningSide.entries[nativeGetSide(handle)],
            )
        }
    }
}
