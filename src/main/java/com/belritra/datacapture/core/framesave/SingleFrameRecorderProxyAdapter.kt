/*
 * Holds the native recorder that SingleFrameRecorder fetches; reading it before nativeRecorder is
 * assigned throws UninitializedPropertyAccessException.
 */
package com.belritra.datacapture.core.framesave

import com.belritra.datacapture.core.internal.module.framesave.NativeSingleFrameRecorder

class SingleFrameRecorderProxyAdapter : SingleFrameRecorderProxy {
    private lateinit var nativeRecorder: NativeSingleFrameRecorder

    fun getNativeRecorder(): NativeSingleFrameRecorder {
        return nativeRecorder
    }
}
