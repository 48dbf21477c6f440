/*
 * Serves as the ID capture backend on devices whose ABI BlinkID cannot run. It never processes
 * frames, and every query returns either null or the fixed unsupported-ABI initialization failure.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class BlinkIdUnsupportedAbiBackend : NativeIdCaptureBackend(), OcrBackend {

    private val lastResult =
        RecognitionResult.InitializationFailure("x86 and x86_64 ABIs are not supported for ID scanning.")

    override fun deinitialize() = Unit

    /**
     * Builds a new error on each call from the fixed message, whereas BlinkIdBackend reports an
     * error only after a failed frame.
     */
    override fun getLastError(): NativeIdCaptureBackendError? {
        return NativeIdCaptureBackendError.create(
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
            lastResult.message
        )
    }

    override fun getLastIssue(): NativeIdCaptureIssue? = null

    override fun getLastResult(): NativeCapturedId? = null

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = null

    override fun processFrame(imageBuffer: NativeImageBuffer?) = Unit

    override fun reset() = Unit

    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) = Unit

    override fun updateSettings(
        idCaptureSettings: NativeIdCaptureSettings?
    ): NativeIdCaptureBackendInitializationError {
        // Settings are ignored; every update returns UNSUPPORTED_ABI, the same code BlinkIdBackend
        // gives when its ABI check fails.
        return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
    }
}
