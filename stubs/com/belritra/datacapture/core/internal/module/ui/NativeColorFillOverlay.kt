// Stand-in for the data-capture SDK's native colour-fill overlay handle.
package com.belritra.datacapture.core.internal.module.ui

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay

class NativeColorFillOverlay {
    private val overlay = NativeDataCaptureOverlay(this)

    fun asDataCaptureOverlay(): NativeDataCaptureOverlay = overlay
}
