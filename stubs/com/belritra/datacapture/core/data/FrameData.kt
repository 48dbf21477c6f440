// Stand-in for the data-capture SDK's FrameData: one camera frame as the engine holds it.
package com.belritra.datacapture.core.data

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

interface FrameData {
    fun impl(): NativeImageBuffer
}
