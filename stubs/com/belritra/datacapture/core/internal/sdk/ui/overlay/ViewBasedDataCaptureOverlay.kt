// Stand-in for the data-capture SDK's base of overlays that are Android views, added to the
// DataCaptureView they belong to.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.content.Context
import android.widget.FrameLayout
import com.belritra.datacapture.core.ui.DataCaptureView

abstract class ViewBasedDataCaptureOverlay(context: Context) : FrameLayout(context) {
    open fun attachToView(view: DataCaptureView) {}
}
