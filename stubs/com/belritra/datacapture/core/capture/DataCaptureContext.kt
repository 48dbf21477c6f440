// Stand-in for the data-capture SDK's DataCaptureContext: built for a licence key, it holds the
// modes and the frame source (the camera). The licence is checked by the native context, which
// refuses every key here.
package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.source.FrameSource
import java.util.concurrent.CopyOnWriteArrayList

class DataCaptureContext private constructor(private val nativeContext: NativeDataCaptureContext) {
    private val modes = CopyOnWriteArrayList<DataCaptureMode>()

    var frameSource: FrameSource? = null
        private set

    fun impl(): NativeDataCaptureContext = nativeContext

    fun addMode(mode: DataCaptureMode) {
        if (!modes.contains(mode)) modes.add(mode)
        mode.context = this
    }

    fun setFrameSource(source: FrameSource?) {
        frameSource = source
    }

    companion object {
        @JvmStatic
        fun forLicenseKey(licenseKey: String): DataCaptureContext =
            DataCaptureContext(NativeDataCaptureContext.create(licenseKey))

        internal fun wrap(nativeContext: NativeDataCaptureContext): DataCaptureContext = DataCaptureContext(nativeContext)
    }
}
