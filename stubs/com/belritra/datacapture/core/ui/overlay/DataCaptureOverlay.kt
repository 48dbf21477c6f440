// Stand-in for the data-capture SDK's DataCaptureOverlay: something drawn over a DataCaptureView.
package com.belritra.datacapture.core.ui.overlay

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay

interface DataCaptureOverlay {
    val nativeDataCaptureOverlay: NativeDataCaptureOverlay
}
