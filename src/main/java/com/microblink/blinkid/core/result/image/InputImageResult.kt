package com.microblink.blinkid.core.result.image

import android.graphics.Bitmap
import com.microblink.core.image.ImageRotation

/**
 * Represents a higher-resolution version of the original frame converted to an Android [Bitmap].
 *
 * This result can be used in use cases where a higher-resolution frame is needed, such as
 * encoding the full frame, visualizing a detection in a debug UI, or any other operation
 * that requires a high resolution.
 *
 * @property bitmap The scanned input image converted to a Bitmap.
 * @property rotation The image rotation, used for correct orientation.
 */
class InputImageResult private constructor(
    val bitmap: Bitmap?,
    val rotation: ImageRotation
) : ImageBaseResult {

    internal companion object {

        /**
         * Native codes are not in rotation order: 0 maps to Rotation90 and 1 to Rotation0. Any
         * other code falls back to Rotation0, so rotation always has a value.
         */
        private fun toImageRotation(rotation: Int): ImageRotation {
            return when (rotation) {
                1 -> ImageRotation.Rotation0
                0 -> ImageRotation.Rotation90
                3 -> ImageRotation.Rotation180
                2 -> ImageRotation.Rotation270
                else -> ImageRotation.Rotation0 // fallback
            }
        }

        private external fun nativeGetImage(nativeHandle: Long): Long

        private external fun nativeGetImageRotation(nativeHandle: Long): Int

        /**
         * Only bitmap may be null; rotation is always set through toImageRotation.
         */
        fun load(handle: Long): InputImageResult {
            return InputImageResult(
                BitmapHelper.toBitmap(nativeGetImage(handle)),
                toImageRotation(nativeGetImageRotation(handle))
            )
        }
    }
}
