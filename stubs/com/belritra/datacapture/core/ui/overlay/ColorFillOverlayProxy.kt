// Stand-in for the data-capture SDK's proxy-tooling interface of the colour-fill overlay.
package com.belritra.datacapture.core.ui.overlay

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay

interface ColorFillOverlayProxy {
    val dataCaptureOverlay: NativeDataCaptureOverlay
}
