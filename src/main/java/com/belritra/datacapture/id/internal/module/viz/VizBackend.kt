/*
 * Adapts a BlinkId-based scanning session to the native ID capture backend. Each frame passed to
 * processFrame is converted to an InputImage (a bitmap for ARGB, an image adapter for YUV) and
 * handed to VizScanningSession, and the outcome is stored in the result, localized, issue and
 * error fields that the getters return. Setup is lazy: updateSettings must store settings before
 * the first frame, because initialize reads the lateinit sdcSettings. Either call then creates the
 * SDK and sessions. reset clears the stored outputs, release closes the sessions and the SDK, and
 * the public methods block their caller through runBlocking.
 */
package com.belritra.datacapture.id.internal.module.viz

import android.content.Context
import android.graphics.Bitmap
import android.media.NativeImageBufferAdapter
import android.os.Build
import androidx.annotation.VisibleForTesting
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.BlinkIdSdkSettings
import com.microblink.core.image.InputImage
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.toImageBufferFormat
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendErrorType
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendInitializationError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking

@UsedByReflection
internal class VizBackend @VisibleForTesting constructor(
    private val context: Context
) : NativeIdCaptureBackend(), OcrBackend {

    @UsedByReflection
    constructor() : this(AppAndroidEnvironment.getApplicationContext())

    /**
     * Assigned only when SDK initialization succeeds, and read only behind a check of initialized,
     * so they are never touched before assignment.
     */
    private lateinit var blinkIdSdk: BlinkIdSdk
    private lateinit var session: VizScanningSession
    private lateinit var sdcSettings: NativeIdCaptureSettings

    private var initialized = false
    /**
     * Outputs of the latest frame, cleared before each processed frame and on every reset.
     */
    private var result: NativeCapturedId? = null
    private var localized: NativeLocalizedOnlyId? = null
    private var error: NativeIdCaptureBackendError? = null
    private var issue: NativeIdCaptureIssue? = null

    /**
     * The device's first listed ABI, which initialize compares against supportedAbis.
     */
    private var abi = Build.SUPPORTED_ABIS.first()

    @VisibleForTesting
    fun isInitialized(): Boolean {
        return initialized
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * The flag is cleared even when nothing was open, so the next settings update or frame
     * initializes again from scratch.
     */
    override fun release() {
        if (initialized) {
            session.closeSessions()
            blinkIdSdk.close()
        }
        initialized = false
    }

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = localized

    override fun getLastResult(): NativeCapturedId? = result

    override fun getLastIssue(): NativeIdCaptureIssue? = issue

    override fun getLastError(): NativeIdCaptureBackendError? = error

    override fun setDetectionOnlyMode(enabled: Boolean) {
        // Intentionally empty.
    }

    /**
     * The first call returns initialize's result code, and later calls only forward the new
     * settings to the live session.
     */
    override fun updateSettings(
        settings: NativeIdCaptureSettings
    ): NativeIdCaptureBackendInitializationError = runBlocking {
        sdcSettings = settings
        if (!initialized) {
            return@runBlocking initialize()
        }
        session.updateSettings(settings)
        NativeIdCaptureBackendInitializationError.NONE
    }

    /**
     * A hard reset rebuilds sessions only once they exist, but the stored outputs are always
     * cleared.
     */
    override fun reset(hardReset: Boolean): Unit = runBlocking {
        if (isInitialized() && hardReset) {
            session.recreateSessions()
        }
        result = null
        localized = null
        issue = null
        error = null
    }

    override fun processFrame(imageBuffer: NativeImageBuffer): Unit = runBlocking {
        // A frame that arrives before successful setup triggers initialization, and if that fails,
        // for example on an unsupported ABI, the frame is dropped.
        if (!isInitialized()) {
            initialize()
            if (!isInitialized()) {
                return@runBlocking
            }
        }
        // After a processing error, every frame is skipped until reset clears the error.
        if (error != null) {
            // Skip processing while a previous error is still set
            return@runBlocking
        }

        // Clearing first means the getters describe only this frame, never a mix with an earlier
        // one.
        result = null
        localized = null
        issue = null
        error = null

        val inputImage = imageBuffer.toInputImage()
        when (val result = session.process(inputImage)) {
            is ScanningResult.Captured -> {
                this@VizBackend.result = result.id
                issue = result.issue
                // A complete capture rebuilds the sessions before the next frame.
                if (result.isComplete) {
                    session.recreateSessions()
                }
            }
            is ScanningResult.Localized -> {
                localized = result.id
                issue = result.issue
            }
            is ScanningResult.None -> {
                issue = result.issue
            }
            is ScanningResult.Error -> {
                // Processing failures are also reported with the INITIALIZATION_ERROR type,
                // through createError.
                error = createError(result.message)
            }
        }
    }

    private fun NativeImageBuffer.toInputImage(): InputImage {
        return when (toImageBufferFormat()) {
            ImageBufferFormat.ARGB -> bitmapInputImage()
            ImageBufferFormat.YUV -> adapterInputImage()
        }
    }

    private fun NativeImageBuffer.bitmapInputImage(): InputImage {
        // copyPixelsFromBuffer needs at least width times height times 4 bytes for ARGB_8888, for
        // example 1,228,800 bytes for a 640x480 frame.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(toBitmap()))
        return InputImage.fromBitmap(bitmap)
    }

    private fun NativeImageBuffer.adapterInputImage(): InputImage {
        return InputImage.fromImage(NativeImageBufferAdapter(this))
    }

    private fun createError(message: String): NativeIdCaptureBackendError {
        return NativeIdCaptureBackendError.create(
            NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR, message
        )
    }

    /**
     * The checks run in a fixed order: ABI first, then license key, then guard registration, and
     * only then SDK creation.
     */
    private fun initialize(): NativeIdCaptureBackendInitializationError = runBlocking {
        if (!isAbiSupported()) {
            error = createError("x86 and x86_64 ABIs are not supported for ID scanning.")
            return@runBlocking NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
        }

        // No error is stored here, so processFrame is not blocked and retries initialization on
        // every frame.
        if (sdcSettings.licenseKey.isNullOrEmpty()) {
            return@runBlocking NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING
        }

        // Register this backend with the OCR backend guard.
        OcrBackendGuard.register(this@VizBackend)

        // A blank licensee is passed as null, but a null licensee throws at the !! operator.
        val settings = BlinkIdSdkSettings(
            sdcSettings.licenseKey,
            sdcSettings.licensee!!.ifBlank { null },
            false
        )
        // On success the sessions are prepared before the initialized flag is set, so a frame
        // never reaches an unprepared session.
        BlinkIdSdk.initializeSdk(context, settings).fold(
            onSuccess = { sdk ->
                session = VizScanningSession(sdk, sdcSettings)
                // Prepare the scanning sessions before capturing
                session.ensureSessions()
                blinkIdSdk = sdk

                setInitialized(true)
                NativeIdCaptureBackendInitializationError.NONE
            },
            onFailure = { throwable ->
                if (throwable.isLicenseVersionError()) {
                    NativeIdCaptureBackendInitializationError.UNSUPPORTED_BLINK_ID_VERSION
                } else {
                    // Any failure other than a license version mismatch is reported as a missing
                    // license key.
                    NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING
                }
            }
        )
    }

    private fun isAbiSupported(): Boolean {
        return abi in supportedAbis
    }

    private fun Throwable?.isLicenseVersionError(): Boolean {
        // A null throwable or message yields false, and the pattern may match anywhere in the
        // message.
        return this?.message?.contains(licenseVersionRegex) ?: false
    }

    companion object {
        /**
         * Only these two ARM ABIs pass the check, so every other ABI stops initialization.
         */
        private val supportedAbis = listOf("arm64-v8a", "armeabi-v7a")
        private val licenseVersionRegex = Regex("This license is invalid for version .+")
    }
}
