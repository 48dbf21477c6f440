/*
 * Implements the ID capture and OCR backend contracts without doing any work. Frame processing,
 * reset, release and detection-only mode are empty, and the result, issue and localized ID queries
 * return null. Every settings update reports UNSUPPORTED_ABI. The only non-null output is a shared
 * initialization error returned by getLastError, whose message says that x86 and x86_64 ABIs are
 * not supported.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendErrorType
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class UnsupportedAbiVizBackend :
    NativeIdCaptureBackend(),
    OcrBackend {

    override fun getLastIssue(): NativeIdCaptureIssue? = null
    override fun getLastResult(): NativeCapturedId? = null
    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = null

    /**
     * Returns the error whether or not updateSettings has run, so callers see it on their first
     * query.
     */
    override fun getLastError(): NativeIdCaptureBackendError? = initializationError

    override fun setDetectionOnlyMode(enabled: Boolean) {
    }

    /**
     * Ignores the settings it is given, null included, and never initializes anything.
     */
    override fun updateSettings(settings: NativeIdCaptureSettings?): NativeIdCaptureBackendInitializationError {
        return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
    }

    override fun processFrame(imageBuffer: NativeImageBuffer?) {
    }

    override fun reset(full: Boolean) {
    }

    override fun release() {
    }

    companion object {
        /**
         * Built once, when the companion is first used, and shared by all instances.
         */
        private val initializationError = NativeIdCaptureBackendError.create(
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
            "x86 and x86_64 ABIs are not supported for ID scanning."
        )
    }
}
