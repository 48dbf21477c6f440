// Stand-in for the data-capture SDK's native ID capture mode. The recognition engine is native
// and not part of this build (no frames, no recogniser, and its context's licence is refused), so
// it never captures a document: while enabled, it reports the refused licence to its listeners as
// a rejection (RejectionReason.LICENSE_REFUSED). It holds the mode's state (settings, back-ends,
// feedback, enabled flag) and the listeners the engine reports to.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.util.concurrent.CopyOnWriteArrayList

class NativeIdCapture internal constructor(
    internal val context: NativeDataCaptureContext?,
    settings: NativeIdCaptureSettings,
    backends: NativeExternalIdBackends,
) {
    private val mode = NativeDataCaptureMode(this) {
        if (isEnabled) listeners.forEach { it.onIdRejected(this, null, RejectionReason.LICENSE_REFUSED) }
    }
    private val listeners = CopyOnWriteArrayList<NativeIdCaptureListener>()

    var settings: NativeIdCaptureSettings = settings
        private set
    var backends: NativeExternalIdBackends = backends
        private set
    var feedback: NativeIdCaptureFeedback? = null
        private set
    var externalTransactionId: String? = null
        private set
    var isEnabled: Boolean = true
        private set

    /** The listeners the engine reports to. */
    val registeredListeners: List<NativeIdCaptureListener> get() = listeners

    fun asDataCaptureMode(): NativeDataCaptureMode = mode

    fun addListenerAsync(listener: NativeIdCaptureListener) {
        listeners.add(listener)
    }

    fun setFeedback(value: NativeIdCaptureFeedback) {
        feedback = value
    }

    fun applySettings(settings: NativeIdCaptureSettings, backends: NativeExternalIdBackends) {
        this.settings = settings
        this.backends = backends
    }

    fun setExternalTransactionId(value: String?) {
        externalTransactionId = value
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
