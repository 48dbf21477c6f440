// Stand-in for the data-capture SDK's DataCaptureView: the camera preview of a context with its
// overlays on top. With no camera in this build it shows no preview; view-based overlays are
// added as child views.
package com.belritra.datacapture.core.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.ui.overlay.ViewBasedDataCaptureOverlay
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay

class DataCaptureView private constructor(
    context: Context,
    val dataCaptureContext: DataCaptureContext?,
) : FrameLayout(context) {
    private val overlays = ArrayList<DataCaptureOverlay>()

    fun addOverlay(overlay: DataCaptureOverlay) {
        if (overlays.contains(overlay)) return
        overlays.add(overlay)
        if (overlay is ViewBasedDataCaptureOverlay) {
            addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            overlay.attachToView(this)
        }
    }

    fun removeOverlay(overlay: DataCaptureOverlay) {
        if (overlays.remove(overlay) && overlay is View) removeView(overlay)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, dataCaptureContext: DataCaptureContext?): DataCaptureView =
            DataCaptureView(context, dataCaptureContext)
    }
}
