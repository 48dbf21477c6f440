// Stand-in for the data-capture SDK's native ID capture mode. The recognition engine is native
// and not part of this build: this holds the mode's state (settings, back-ends, feedback,
// listeners, enabled flag) and reports results the engine hands it to the listeners, when
// enabled and while its context holds a valid licence.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.util.concurrent.CopyOnWriteArrayList

class NativeIdCapture internal constructor(
    internal val context: NativeDataCaptureContext?,
    settings: NativeIdCaptureSettings,
    backends: NativeExternalIdBackends,
) {
    private val mode = NativeDataCaptureMode(this)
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

    /** The engine's report of a captured document. */
    fun reportCaptured(id: NativeCapturedId) {
        if (!isEnabled || context?.isLicenseValid != true) return
        feedback?.feedbackFor(NativeIdCaptureFeedbackAction.ID_CAPTURED)?.emit()
        listeners.forEach { it.onIdCaptured(this, id) }
    }

    /** The engine's report of a rejected document. */
    fun reportRejected(id: NativeCapturedId?, reason: RejectionReason) {
        if (!isEnabled || context?.isLicenseValid != true) return
        feedback?.feedbackFor(NativeIdCaptureFeedbackAction.ID_REJECTED)?.emit()
        listeners.forEach { it.onIdRejected(this, id, reason) }
    }
}
