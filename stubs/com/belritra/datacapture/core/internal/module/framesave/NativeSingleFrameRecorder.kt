// Stand-in for the data-capture SDK's native recorder of single frames for support cases; the
// recorder is native and not part of this build, so it saves nothing.
package com.belritra.datacapture.core.internal.module.framesave

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

class NativeSingleFrameRecorder {
    fun saveAsync(frame: NativeImageBuffer, context: NativeDataCaptureContext) {}
}
