// Stand-in for the data-capture SDK's native frame buffer: a frame's size, pixel format and
// planes (one ARGB plane, or the Y, U and V planes of a YUV frame).
package com.belritra.datacapture.core.internal.sdk.common.geometry

import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import java.nio.ByteBuffer

class NativeImageBuffer(
    val width: Int,
    val height: Int,
    val format: ImageBufferFormat,
    val planes: List<Plane>,
) {
    class Plane(val data: ByteArray, val rowStride: Int, val pixelStride: Int) {
        fun buffer(): ByteBuffer = ByteBuffer.wrap(data)
    }

    /** The pixels of an ARGB frame, as a bitmap's pixel buffer holds them. */
    fun toBitmap(): ByteArray = planes.first().data
}
