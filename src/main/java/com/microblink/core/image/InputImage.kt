package com.microblink.core.image

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.util.Size
import com.microblink.core.NativeLibraryLoader
import java.nio.ByteBuffer

/**
 * This class represents a polymorphic wrapper class around various image types
 * that can be passed to native code. This class is meant to provide easier way of
 * passing images between different formats.
 */
sealed interface InputImage : AutoCloseable {

    /**
     * A native image handle.
     */
    val nativeHandle: Long

    /**
     * A class used to represent [android.graphics.Bitmap] image type to perform recognition.
     * The bitmap is required to be in ARGB_8888 color format.
     *
     * @constructor Create new instance of InputImage.Bitmap from given [android.graphics.Bitmap]. The bitmap
     * is required to be in ARGB_8888 color format.
     *
     * @param bitmap a [android.graphics.Bitmap] to be processed
     * @param imageRotation a rotation of bitmap in image coordinate system
     * @param cropRect a croping rectangle in bitmap coordinate system
     * @param size a size of input bitmap
     */
    class Bitmap(
        private val bitmap: android.graphics.Bitmap,
        val imageRotation: ImageRotation,
        val cropRect: Rect,
        private val size: Size = Size(bitmap.width, bitmap.height)
    ) : InputImage {

        /**
         * Zero means no native object is held. close() relies on it to free the object at most
         * once.
         */
        override var nativeHandle: Long = 0L
            private set

        init {
            NativeLibraryLoader.ensureLoaded()

            // The config is checked before nativeInit, so a rejected bitmap never gets a native
            // handle.
            if (bitmap.config != android.graphics.Bitmap.Config.ARGB_8888) {
                throw IllegalArgumentException("Bitmap must be in ARGB_8888 config!")
            }

            // Crop is passed as fractions of the bitmap size. For example, width 1000 with left
            // 100 and right 600 gives left 0.1 and width 0.5. Orientation goes as an ordinal, so
            // reordering NativeImageScreenOrientation changes the number sent.
            nativeHandle = nativeInit(
                bitmap,
                imageRotation.toScreenOrientation().ordinal,
                cropRect.left.toFloat() / bitmap.width,
                cropRect.top.toFloat() / bitmap.height,
                (cropRect.right.toFloat() - cropRect.left) / bitmap.width,
                (cropRect.bottom.toFloat() - cropRect.top) / bitmap.height
            )
        }

        private external fun nativeInit(
            bitmap: android.graphics.Bitmap,
            orientations: Int,
            left: Float,
            top: Float,
            width: Float,
            height: Float
        ): Long

        private external fun nativeTerminate(
            handle: Long
        )

        /**
         * Resetting the handle to 0 makes repeated close() calls, and a later finalize, do
         * nothing.
         */
        override fun close() {
            if (nativeHandle != 0L) {
                nativeTerminate(nativeHandle)
                nativeHandle = 0
            }
        }

        /**
         * This releases native memory when close() was never called. It runs only when the object
         * is garbage collected.
         */
        fun finalize() {
            close()
        }
    }

    /**
     * A base class used to represent any kind of suported Camera2-like image type to perform recognition.
     */
    sealed class Camera2Like : InputImage {

        /**
         * The base init runs before any subclass init, so the library is loaded before a subclass
         * calls nativeInit.
         */
        init {
            NativeLibraryLoader.ensureLoaded()
        }

        override var nativeHandle: Long = 0L

        private external fun nativeTerminate(
            handle: Long
        )

        /**
         * Like Bitmap.close(), this is idempotent because the handle is zeroed after release.
         */
        override fun close() {
            if (nativeHandle != 0L) {
                nativeTerminate(nativeHandle)
                nativeHandle = 0
            }
        }

        fun finalize() {
            close()
        }

        /**
         * Strides are passed per plane because rows may be padded and chroma samples may be
         * interleaved, for example with pixel stride 2.
         */
        external fun nativeInit(
            width: Int,
            height: Int,
            orientations: Int,
            left: Float,
            top: Float,
            width_ratio: Float,
            height_ratio: Float,
            buffer0: ByteBuffer,
            row_stride0: Int,
            pixel_stride0: Int,
            buffer1: ByteBuffer,
            row_stride1: Int,
            pixel_stride1: Int,
            buffer2: ByteBuffer,
            row_stride2: Int,
            pixel_stride2: Int
        ): Long
    }

    /**
     * A class used to represent [android.media.Image] image type to perform recognition. Note that
     * only YUV_420_888 [android.graphics.ImageFormat] type is supported.
     *
     * @param image an image to be processed
     * @param imageRotation a rotation of bitmap in image coordinate system
     * @param cropRect a croping rectangle in bitmap coordinate system
     * @param size a size of input image
     */
    class Camera2(
        private val image: android.media.Image,
        val imageRotation: ImageRotation,
        val cropRect: Rect,
        private val size: Size = Size(image.width, image.height)
    ) : Camera2Like() {

        /**
         * The format is checked before the planes are read, so other formats throw before any
         * native handle exists.
         */
        init {
            NativeLibraryLoader.ensureLoaded()

            // only YUV_420_888 images are accepted
            if (image.format != ImageFormat.YUV_420_888) {
                throw RuntimeException("Only YUV_420_888 media format is supported")
            }

            // Planes 0, 1 and 2 are Y, U and V for YUV_420_888. The crop is given as fractions of
            // the image width and height.
            nativeHandle = nativeInit(
                image.width, image.height,
                imageRotation.toScreenOrientation().ordinal,
                cropRect.left.toFloat() / image.width,
                cropRect.top.toFloat() / image.height,
                (cropRect.right.toFloat() - cropRect.left) / image.width,
                (cropRect.bottom.toFloat() - cropRect.top) / image.height,

                image.planes[0].buffer,
                image.planes[0].rowStride,
                image.planes[0].pixelStride,

                image.planes[1].buffer,
                image.planes[1].rowStride,
                image.planes[1].pixelStride,

                image.planes[2].buffer,
                image.planes[2].rowStride,
                image.planes[2].pixelStride
            )
        }
    }

    /**
     * A class used to represent CameraX image type to perform recognition.
     */
    class CameraX protected constructor() : Camera2Like()

    /**
     * By default the factories use no rotation and a crop rectangle covering the whole input.
     */
    companion object {

        /**
         * Create a new instance of [InputImage.Camera2] from given [android.media.Image], its rotation and cropping
         * rectangle.
         */
        fun fromImage(
            input: Image,
            rotation: ImageRotation = ImageRotation.Rotation0,
            cropRect: Rect = Rect(0, 0, input.width, input.height)
        ): InputImage = Camera2(input, rotation, cropRect)

        /**
         * Create a new instance of [InputImage.Bitmap] from given [android.graphics.Bitmap], its rotation and cropping
         * rectangle.
         */
        fun fromBitmap(
            input: android.graphics.Bitmap,
            rotation: ImageRotation = ImageRotation.Rotation0,
            cropRect: Rect = Rect(0, 0, input.width, input.height)
        ): InputImage = Bitmap(input, rotation, cropRect)
    }
}
