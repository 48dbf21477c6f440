// Stand-in for the data-capture SDK's check that an overlay's mode and view share one context.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.ui.DataCaptureView

fun requireSameDataCaptureContext(mode: DataCaptureMode, view: DataCaptureView?, lazyMessage: () -> Any) {
    require(view == null || view.dataCaptureContext === mode.context, lazyMessage)
}
