// Stand-in for the data-capture SDK's pixel formats of a frame buffer.
package com.belritra.datacapture.core.internal.sdk.common.graphic

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

enum class ImageBufferFormat {
    ARGB,
    YUV,
}

fun NativeImageBuffer.toImageBufferFormat(): ImageBufferFormat = format
