package com.microblink.blinkid.core.result.image

import android.graphics.Bitmap

/**
 * Represents a cropped document image converted to an Android [Bitmap].
 *
 * This result contains the document image after cropping, based on the detected
 * document location. The image content depends on the document type and configuration
 * (e.g., ID document, signature, or face image).
 *
 * @property bitmap The cropped document image.
 */
class CroppedImageResult private constructor(
    val bitmap: Bitmap?
) : ImageBaseResult {

    internal companion object {

        private external fun nativeGetImage(nativeHandle: Long): Long

        /**
         * The handle names the result; nativeGetImage yields a separate image handle, which
         * BitmapHelper reads. bitmap is null when conversion fails.
         */
        fun load(handle: Long): CroppedImageResult {
            return CroppedImageResult(BitmapHelper.toBitmap(nativeGetImage(handle)))
        }
    }
}
