/*
 * Saves single frames by passing the native handles of a frame and a context to a native recorder,
 * which it obtains through the proxy adapter and which saves asynchronously.
 */
package com.belritra.datacapture.core.framesave

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.module.framesave.NativeSingleFrameRecorder
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

class SingleFrameRecorder internal constructor() : SingleFrameRecorderProxy {
    /**
     * Must be assigned before getNativeRecorder or saveFrame runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var proxyAdapter: SingleFrameRecorderProxyAdapter

    @NativeImpl
    fun getNativeRecorder(): NativeSingleFrameRecorder {
        return proxyAdapter.getNativeRecorder()
    }

    fun saveFrame(frame: FrameData, context: DataCaptureContext) {
        getNativeRecorder().saveAsync(frame.impl(), context.impl())
    }

    companion object
}
