/*
 * Adapts the BlinkID recognizer runner to the ID capture backend interface. Frames enter through
 * processFrame, which initializes the license and an SdcRecognizer on demand, sends ARGB buffers
 * through bitmap recognition and YUV buffers through NV21 camera-frame recognition, and then
 * stores the recognizer's interpreted result. The getters only read state left by the latest
 * frame: lastResult, lastIssue and lastDocumentQuad. The quad detection callback registered on the
 * runner writes the quad and the issue as detections are reported, which is why processFrame
 * clears both before recognizing. Setup runs once until deinitialize clears its flags, and
 * updateSettings stores settings before asking for setup.
 */
package com.belritra.datacapture.id.internal.module

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.microblink.blinkid.MicroblinkSDK
import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.ImageBuilder
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.metadata.MetadataCallbacks
import com.microblink.blinkid.metadata.detection.quad.DisplayableQuadDetection
import com.microblink.blinkid.recognition.RecognitionSuccessType
import com.microblink.blinkid.util.LoggingSettings
import com.microblink.blinkid.view.recognition.DetectionStatus
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.getFormat
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError.NONE
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError.UNSUPPORTED_BLINK_ID_VERSION
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue.CAMERA_TOO_FAR
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
import com.belritra.datacapture.id.internal.module.RecognitionResult.IdLocalized
import com.belritra.datacapture.id.internal.module.RecognitionResult.InitializationFailure
import com.belritra.datacapture.id.internal.module.RecognitionResult.None
import com.belritra.datacapture.id.internal.module.RecognitionResult.Success
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.nio.ByteBuffer

/**
 * The no-argument constructor, used by reflection, supplies the application context and the runner
 * singleton; the other constructor lets tests inject a runner.
 */
@UsedByReflection
internal class BlinkIdBackend @VisibleForTesting constructor(
    private val context: Context,
    private val recognizerRunner: RecognizerRunner
) : NativeIdCaptureBackend(), OcrBackend {

    /**
     * Set once the key reaches MicroblinkSDK; deinitialize clears it, so the next setup hands the
     * key over again.
     */
    private var blinkIdLicenseKeySet: Boolean = false

    /**
     * Null until the first successful setup; it is replaced, never mutated, whenever cropped-image
     * scanning is switched on or off.
     */
    @VisibleForTesting
    var recognizer: SdcRecognizer? = null
    /**
     * Starts from defaults; SdcRecognizer.create and the license step both read whatever
     * updateSettings stored last.
     */
    private var settings: NativeIdCaptureSettings = NativeIdCaptureSettings.create()
    /**
     * Becomes true only after the license and recognizer steps both succeed, so a throw leaves it
     * false and the next frame retries setup.
     */
    private var initializeCalled: Boolean = false
    /**
     * Once set, every processFrame call returns early with an InitializationFailure until the
     * recognizer is next created.
     */
    private var initializationError: Throwable? = null

    /**
     * Each getter down-casts this to its own subtype, so None makes all three of them return null.
     */
    private var lastResult: RecognitionResult = None
    private var lastIssue: NativeIdCaptureIssue? = null
    /**
     * Only the camera-frame path writes this; bitmap frames leave it unchanged.
     */
    private var lastImage: InputImage? = null
    /**
     * Written by the quad callback, cleared at the start of each frame and passed to
     * processResult.
     */
    private var lastDocumentQuad: Quadrilateral? = null

    /**
     * Takes the first entry of Build.SUPPORTED_ABIS, the device's preferred ABI; tests overwrite
     * it to drive the ABI check.
     */
    @VisibleForTesting
    internal var deviceAbi: String = Build.SUPPORTED_ABIS.first()

    @UsedByReflection
    constructor() : this(
        context = AppAndroidEnvironment.applicationContext,
        recognizerRunner = RecognizerRunner.getSingletonInstance()
    )

    /**
     * Only the flags are cleared; the current recognizer and runner are left as they are until
     * setup runs again.
     */
    override fun deinitialize() {
        initializeCalled = false
        blinkIdLicenseKeySet = false
    }

    /**
     * Non-null only when the last frame ended in InitializationFailure, whether from setup or from
     * a failed recognition.
     */
    override fun getLastError(): NativeIdCaptureBackendError? {
        val lastResult = lastResult
        return if (lastResult is InitializationFailure) {
            NativeIdCaptureBackendError.create(
                NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
                lastResult.message
            )
        } else {
            null
        }
    }

    override fun getLastIssue(): NativeIdCaptureIssue? = lastIssue

    override fun getLastResult(): NativeCapturedId? {
        val lastResult = lastResult
        val capturedId = (lastResult as? Success)?.capturedId
        return capturedId
    }

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? {
        val lastResult = lastResult
        val localizedId = (lastResult as? IdLocalized)?.localizedId
        return localizedId
    }

    @Throws(InterruptedException::class)
    override fun processFrame(imageBuffer: NativeImageBuffer) {
        // Setup runs here as well as in updateSettings, so a frame that arrives first still gets a
        // recognizer.
        ensureInitialized()
        initializationError?.let {
            lastResult = InitializationFailure(it.message)
            return
        }
        // Flush the last document quad & the issue to be able to provide an updated quad and
        // update the issue when processing a frame
        lastDocumentQuad = null
        lastIssue = null

        // Cancels any recognition still in progress so the runner starts this frame from READY.
        if (recognizerRunner.currentState != RecognizerRunner.State.READY) {
            recognizerRunner.cancel()
        }
        // The when is used as a value, so it must cover every ImageBufferFormat; a new format
        // fails to compile here.
        val recognizeResult = when (imageBuffer.format) {
            ImageBufferFormat.ARGB -> recognizeBitmap(imageBuffer)
            ImageBufferFormat.YUV -> recognizeCamera1N21Frame(imageBuffer)
        }
        if (recognizeResult is BlinkIdResult.Success) {
            // A successful recognition means the recognizer has been created
            val recognizer = recognizer!!
            // The quad is whatever the callback reported during this recognition, or null if
            // nothing usable was detected.
            val result = recognizer.processResult(
                quad = lastDocumentQuad
            )
            lastResult = result
            if (result is IdLocalized && result.isScanningWrongSide) {
                lastIssue = NativeIdCaptureIssue.SCANNING_WRONG_SIDE
            }
            // Soft-reset the recognizer runner once scanning is completed or a soft reset was
            // requested.
            if (recognizer.isScanningCompleted || recognizer.requestSoftReset) {
                // Passes hardReset = false, whereas reset() uses the default of true.
                resetRecognizerRunner(hardReset = false)
            }
            // Reset everything when the front side isn't supported and VIZ scanning is enabled.
            if (recognizer.isFrontDocumentUnsupported && settings.scannerType.isVizEnabled) {
                // This runs after lastResult was stored, so this frame's result survives the reset
                // of both recognizer and runner.
                reset()
            }
        } else if (recognizeResult is BlinkIdResult.Failure) {
            // A failed recognition replaces any earlier result and is surfaced through
            // getLastError as an initialization error.
            lastResult = InitializationFailure(recognizeResult.error.message)
        }
    }

    override fun reset() {
        resetSdcRecognizer()
        resetRecognizerRunner()
    }

    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) {
        // Not used: detection is reported through the quad detection callback.
    }

    /**
     * If setup has already run, this returns NONE without rebuilding; the stored settings reach a
     * recognizer only when createOrReplaceRecognizer next runs.
     */
    override fun updateSettings(settings: NativeIdCaptureSettings): NativeIdCaptureBackendInitializationError {
        this.settings = settings
        return ensureInitialized()
    }

    /**
     * Initialize BlinkID with the last received settings
     */
    private fun ensureInitialized(): NativeIdCaptureBackendInitializationError {
        // Avoid re-initializing an already initialized backend.
        if (initializeCalled) {
            return NativeIdCaptureBackendInitializationError.NONE
        }

        // The ABI check comes before any SDK call: a deviceAbi of "x86_64" is not in
        // SUPPORTED_ABIS, so UNSUPPORTED_ABI is returned and initializeCalled stays false.
        if (!isDeviceAbiSupported()) {
            initializationError = IllegalStateException(
                "x86 and x86_64 ABIs are not supported for ID scanning."
            )
            return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
        }

        return try {
            initMicroblinkSdkIfNeeded()
            createOrReplaceRecognizer(scanCroppedDocumentImage = false)
            initializeCalled = true
            NONE
        } catch (throwable: Throwable) {
            // A license error naming an unsupported version maps to an unsupported BlinkID
            // version; any other failure is reported as a missing license key.
            if (isInvalidMicroblinkVersionError(throwable)) {
                UNSUPPORTED_BLINK_ID_VERSION
            } else {
                BLINK_ID_LICENSE_KEY_MISSING
            }
        }
    }

    /**
     * Terminates the [RecognizerRunner] and re-initializes it with a new [SdcRecognizer] and a
     * quad detection callback.
     */
    private fun createOrReplaceRecognizer(scanCroppedDocumentImage: Boolean) {
        // The runner is stopped and terminated before initialize receives the new bundle; clearing
        // initializationError keeps a stale error from blocking frames.
        recognizerRunner.cancel()
        recognizerRunner.terminate()
        initializationError = null
        val recognizer = SdcRecognizer.create(settings, scanCroppedDocumentImage)
        // Runner setup errors arrive through this callback rather than as an exception, so
        // ensureInitialized can still return NONE while processFrame reports the failure.
        recognizerRunner.initialize(context, recognizer.recognizerBundle) {
            initializationError = it
        }
        // Registered anew on every rebuild, after initialize, so detections keep reaching
        // onDocumentQuadDetected.
        val metadataCallbacks = MetadataCallbacks()
        metadataCallbacks.setQuadDetectionCallback { quad ->
            onDocumentQuadDetected(quad)
        }
        recognizerRunner.setMetadataCallbacks(metadataCallbacks)
        // Assigned last, so the field holds the recognizer whose bundle the runner now uses.
        this.recognizer = recognizer
    }

    /**
     * Registers this backend and sets the BlinkID license once.
     */
    private fun initMicroblinkSdkIfNeeded() {
        if (!blinkIdLicenseKeySet) {
            OcrBackendGuard.setBackend(this)
            // Disable BlinkID's internal logging
            LoggingSettings.disableMicroblinkLogging()
            // A null or empty key throws IllegalStateException, which ensureInitialized reports as
            // BLINK_ID_LICENSE_KEY_MISSING.
            check(!settings.licenseKey.isNullOrEmpty())
            val key = settings.licenseKey
            val licensee = settings.licensee

            // A blank licensee selects the key-only overload; both branches turn off the trial
            // warning first.
            if (licensee.isNullOrBlank()) {
                MicroblinkSDK.setShowTrialLicenseWarning(false)
                MicroblinkSDK.setLicenseKey(key, context)
            } else {
                MicroblinkSDK.setShowTrialLicenseWarning(false)
                MicroblinkSDK.setLicenseKey(key, licensee, context)
            }

            blinkIdLicenseKeySet = true
        }
    }

    /**
     * BlinkID does not support `x86` and `x86_64` ABIs for ID scanning.
     */
    private fun isDeviceAbiSupported(): Boolean {
        return deviceAbi in SUPPORTED_ABIS
    }

    /**
     * Converts the image buffer to a [Bitmap] and runs [RecognizerRunner] on it.
     */
    @Throws(InterruptedException::class)
    private fun recognizeBitmap(imageBuffer: NativeImageBuffer): BlinkIdResult {
        @Suppress("DEPRECATION")
        val bitmap = Bitmap.createBitmap(imageBuffer.width, imageBuffer.height, Bitmap.Config.ARGB_8888)
        // An ARGB_8888 bitmap needs width × height × 4 bytes from the buffer; for example, a
        // 1280×720 frame needs 3,686,400.
        val byteBuffer = ByteBuffer.wrap(imageBuffer.toBitmap())
        bitmap.copyPixelsFromBuffer(byteBuffer)
        val recognizer = recognizer
        // Without a recognizer both flags fall back to false, so no rebuild happens before the
        // first attempt.
        val isBackScanNeeded = recognizer?.isBackScanNeeded ?: false
        val isScanningCroppedDocumentImage = recognizer?.isScanCroppedDocumentImageEnabled ?: false
        // A cropped-image recognizer left from an earlier retry is replaced only when no back side
        // is pending, so a two-sided scan keeps its progress.
        if (!isBackScanNeeded && isScanningCroppedDocumentImage) {
            // Reset recognizer only if we are scanning a new document.
            createOrReplaceRecognizer(scanCroppedDocumentImage = false)
        }
        val orientation = Orientation.ORIENTATION_LANDSCAPE_RIGHT
        var recognizeResult =
            recognizeBitmap(
                recognizerRunner = recognizerRunner,
                bitmap = bitmap,
                orientation = orientation
            )
        /**
         * If the front side isn't recognized, retry it with cropped document image scanning.
         */
        if (!isBackScanNeeded) {
            // A Failure, or a Success whose type is neither STAGE_SUCCESSFUL nor SUCCESSFUL,
            // counts as unsuccessful and triggers one retry on the same bitmap.
            val isScanSuccessful = recognizeResult is BlinkIdResult.Success &&
                (
                    recognizeResult.type == RecognitionSuccessType.STAGE_SUCCESSFUL ||
                        recognizeResult.type == RecognitionSuccessType.SUCCESSFUL
                    )
            if (!isScanSuccessful) {
                // This reads the field, not the local, because the earlier rebuild may have
                // replaced the recognizer; the retry's result is returned whatever it is.
                if (this.recognizer?.isScanCroppedDocumentImageEnabled != true) {
                    createOrReplaceRecognizer(scanCroppedDocumentImage = true)
                }
                recognizeResult = recognizeBitmap(
                    recognizerRunner = recognizerRunner,
                    bitmap = bitmap,
                    orientation = orientation
                )
            }
        }
        return recognizeResult
    }

    @Throws(InterruptedException::class)
    private fun recognizeCamera1N21Frame(imageBuffer: NativeImageBuffer): BlinkIdResult {
        // Convert the YUV buffer to NV21 bytes for BlinkID
        val image = ImageBuilder.buildInputImageFromCamera1NV21Frame(
            imageBuffer.toNv21Bytes(),
            imageBuffer.width,
            imageBuffer.height,
            Orientation.ORIENTATION_LANDSCAPE_RIGHT,
            null
        )

        lastImage = image

        // Camera frames are scanned without cropped document image scanning.
        val recognizer = recognizer
        if (recognizer?.isScanCroppedDocumentImageEnabled == true) {
            createOrReplaceRecognizer(scanCroppedDocumentImage = false)
        }
        // Unlike the bitmap path, this path never retries after an unsuccessful attempt.
        return recognizeImage(
            recognizerRunner = recognizerRunner,
            image = image
        )
    }

    /**
     * Defaults to a hard reset; only the completion path in processFrame passes false.
     */
    private fun resetRecognizerRunner(hardReset: Boolean = true) {
        recognizerRunner.resetRecognitionState(hardReset)
    }

    private fun resetSdcRecognizer() {
        recognizer?.reset()
    }

    private fun updateDetectionIssue(
        quad: DisplayableQuadDetection
    ) {
        // Map the quad detection status to an issue; other statuses keep the previous issue.
        val issue = when (quad.detectionStatus) {
            // Too close, and too close to the edge, are all reported as partial visibility.
            DetectionStatus.DOCUMENT_PARTIALLY_VISIBLE,
            DetectionStatus.CAMERA_TOO_CLOSE,
            DetectionStatus.DOCUMENT_TOO_CLOSE_TO_CAMERA_EDGE -> {
                DOCUMENT_ONLY_PARTIALLY_VISIBLE
            }
            DetectionStatus.CAMERA_TOO_FAR -> {
                CAMERA_TOO_FAR
            }
            else -> {
                null
            }
        }
        if (issue != null) {
            lastIssue = issue
        }
    }

    private fun updateLastDocumentQuad(
        quad: DisplayableQuadDetection
    ) {
        // An empty display location is stored as null rather than converted.
        lastDocumentQuad = if (!quad.displayLocation.isEmpty) {
            quad.displayLocation.toQuadrilateral()
        } else {
            null
        }
    }

    /**
     * The quad is updated even when the status maps to no issue.
     */
    private fun onDocumentQuadDetected(quad: DisplayableQuadDetection) {
        updateLastDocumentQuad(quad)
        updateDetectionIssue(quad)
    }

    private fun isInvalidMicroblinkVersionError(throwable: Throwable): Boolean {
        // Matches the license error reported for an unsupported BlinkID version
        val invalidVersionMessageRegex = Regex(
            "This license is invalid for version .+\\. " +
                "It is valid only for licensee '.+', " +
                "for product '.*' on platform '.*' up to version .*\\. " +
                "Please contact support for more information\\."
        )
        // matches requires the whole message to fit the pattern, and a throwable without a message
        // counts as no match.
        return throwable.message?.matches(invalidVersionMessageRegex) ?: false
    }

    companion object {
        /**
         * Compared only against deviceAbi, which holds the first ABI the device lists.
         */
        private val SUPPORTED_ABIS = listOf("arm64-v8a", "armeabi-v7a")
    }
}
