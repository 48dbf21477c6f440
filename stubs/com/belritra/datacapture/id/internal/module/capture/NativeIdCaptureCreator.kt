// Stand-in for the data-capture SDK's native factory of ID capture modes.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.internal.module.IdCaptureImageProcessor
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

object NativeIdCaptureCreator {
    @JvmStatic
    fun create(
        context: NativeDataCaptureContext?,
        backends: NativeExternalIdBackends,
        settings: NativeIdCaptureSettings,
        imageProcessor: IdCaptureImageProcessor,
    ): NativeIdCapture? = NativeIdCapture(context, settings, backends)
}
