// Stand-in for the data-capture SDK's DataCaptureContext: built for a licence key, it holds the
// modes and the frame source (the camera). The licence is checked by the native context, which
// refuses every key here: once its frame source starts, each of its modes hears that the licence
// was refused (the mode reports it to its listeners), and no frame is processed.
package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.source.Camera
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
        (frameSource as? Camera)?.context = null
        frameSource = source
        (source as? Camera)?.context = this
    }

    internal fun onFramesStarted() {
        if (!nativeContext.isLicenseValid) modes.forEach { it.nativeMode.onLicenseRefused(nativeContext.licenseError) }
    }

    companion object {
        @JvmStatic
        fun forLicenseKey(licenseKey: String): DataCaptureContext =
            DataCaptureContext(NativeDataCaptureContext.create(licenseKey))

        internal fun wrap(nativeContext: NativeDataCaptureContext): DataCaptureContext = DataCaptureContext(nativeContext)
    }
}
