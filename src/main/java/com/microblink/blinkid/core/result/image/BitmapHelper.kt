/*
 * Copies a native image, given by handle, into a new ARGB_8888 Bitmap: native code reports the
 * size, Kotlin allocates the bitmap, and native code fills it.
 */
package com.microblink.blinkid.core.result.image

import android.graphics.Bitmap

internal class BitmapHelper {

    companion object {

        private external fun nativeGetWidth(nativeHandle: Long): Int

        private external fun nativeGetHeight(nativeHandle: Long): Int

        private external fun nativeConvertToBitmap(nativeHandle: Long, bitmap: Bitmap): Boolean

        fun toBitmap(handle: Long): Bitmap? {
            val width = nativeGetWidth(handle)
            val height = nativeGetHeight(handle)
            // Zero or negative sizes return null here because createBitmap would throw on them.
            if (width <= 0 || height <= 0) return null
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val range = nativeConvertToBitmap(handle, result)
            return if (range) {
                result
            } else {
                null
            }
        }
    }
}
