/*
 * Scans an ID's visual zone by running each input image through up to three BlinkID scanning
 * sessions built from one settings object: a video pipeline, a full-photo pipeline and a pipeline
 * that treats the image as an already cropped document. Callers must run ensureSessions before
 * process, because the session list is lateinit and only createSessions fills it. process runs the
 * sessions that match the image's source, and the session that reports a capture becomes the only
 * one used for later images. closeSessions releases all sessions and clears that choice, and
 * updateSettings rebuilds them from new settings.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.core.session.InputImageSource
import com.microblink.blinkid.core.session.ScanningMode
import com.microblink.blinkid.core.settings.CroppedImageSettings
import com.microblink.blinkid.core.settings.RecognitionModeFilter
import com.microblink.blinkid.core.settings.ScanningSettings
import com.microblink.core.image.InputImage
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class VizScanningSession(
    private val blinkIdSdk: BlinkIdSdk,
    private var settings: NativeIdCaptureSettings
) {

    private enum class ImageSource {
        VIDEO,
        PHOTO
    }

    private data class SessionConfig(
        val session: BlinkIdScanningSession,
        val compatibleSources: Set<ImageSource>,
        val cropped: Boolean
    )

    /**
     * Holds three entries once created, in the order video, photo, cropped; process walks them in
     * this order, so a source's uncropped session runs before the cropped one.
     */
    private lateinit var sessions: List<SessionConfig>
    /**
     * Guards against reading the uninitialized list and against closing the sessions twice.
     */
    private var sessionsCreated = false
    /**
     * Set by process on a capture and cleared only by closeSessions, so it persists across frames.
     */
    private var activeSession: BlinkIdScanningSession? = null

    private suspend fun createSessions() {
        val filter = settings.blinkIdSettings.filter

        val videoSettings = BlinkIdSessionSettings(
            inputImageSource = InputImageSource.Video,
            scanningMode = if (settings.scannerType.isFull)
                ScanningMode.Automatic
            else
                ScanningMode.Single,
            scanningSettings = ScanningSettings(
                combineResultsFromMultipleInputImages = settings.blinkIdSettings.combineResultsFromMultipleInputImages,
                scanCroppedDocumentImage = false,
                anonymizationMode = settings.anonymizationMode.toAnonymizationMode(),
                scanUnsupportedBack = settings.blinkIdSettings.scanUnsupportedBack,
                skipImagesOccludedByHand = settings.blinkIdSettings.skipImagesOccludedByHand,
                croppedImageSettings = CroppedImageSettings(
                    returnFaceImage = settings.getShouldPassImageTypeToResult(IdImageType.FACE),
                    returnDocumentImage = settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT),
                    returnSignatureImage = false
                ),
                recognitionModeFilter = RecognitionModeFilter(
                    filter.enableMrzId,
                    filter.enableMrzVisa,
                    filter.enableMrzPassport,
                    filter.enablePhotoId,
                    filter.enableBarcodeId,
                    filter.enableFullDocumentRecognition
                )
            )
        )

        // Photo pipeline: photo input that is not treated as a cropped document image
        val photoSettings = videoSettings.copy(
            inputImageSource = InputImageSource.Photo,
            scanningSettings = videoSettings.scanningSettings.copy(scanCroppedDocumentImage = false)
        )

        // Cropped pipeline: photo input treated as an already cropped document image
        val croppedSettings = videoSettings.copy(
            inputImageSource = InputImageSource.Photo,
            scanningSettings = videoSettings.scanningSettings.copy(scanCroppedDocumentImage = true)
        )

        // Each call creates its own session, and closeSessions releases all three together.
        val full = blinkIdSdk.createScanningSession(videoSettings)
        val fullPhoto = blinkIdSdk.createScanningSession(photoSettings)
        val cropped = blinkIdSdk.createScanningSession(croppedSettings)

        sessions = listOf(
            SessionConfig(full, setOf(ImageSource.VIDEO), cropped = false),
            SessionConfig(fullPhoto, setOf(ImageSource.PHOTO), cropped = false),
            SessionConfig(cropped, setOf(ImageSource.VIDEO, ImageSource.PHOTO), cropped = true)
        )
        sessionsCreated = true
    }

    suspend fun ensureSessions() {
        if (!sessionsCreated) {
            createSessions()
        }
    }

    /**
     * A bitmap counts as a photo, and both camera frame kinds count as video.
     */
    private fun toImageSource(image: InputImage): ImageSource = when (image) {
        is InputImage.Bitmap -> ImageSource.PHOTO
        is InputImage.Camera2 -> ImageSource.VIDEO
        is InputImage.CameraX -> ImageSource.VIDEO
    }

    /**
     * use closes the image when this returns, including on the early returns, so processImage must
     * not keep it.
     */
    suspend fun process(image: InputImage): ScanningResult = image.use {
        val source = toImageSource(image)

        // Once a session has captured a document, keep using only that session
        activeSession?.let { session ->
            return processImage(session, image)
        }

        var firstCropped: ScanningResult? = null
        var firstUpright: ScanningResult? = null

        // Example: a bitmap maps to PHOTO, so the video session is skipped and the photo session
        // runs. If that session only localizes the document, the cropped session runs next. If the
        // cropped session then gives None, the photo session's Localized result is returned.
        for (config in sessions) {
            if (source !in config.compatibleSources) continue

            val result = processImage(config.session, image)

            if (result is ScanningResult.Captured) {
                activeSession = config.session
                return result
            }

            // Each source matches one uncropped and one cropped session, so each variable holds at
            // most one result.
            if (config.cropped) {
                firstCropped = result
            } else {
                firstUpright = result
            }
        }

        // Prefer the result of the uncropped session
        return firstUpright ?: firstCropped ?: ScanningResult.None(null)
    }

    private suspend fun processImage(
        session: BlinkIdScanningSession,
        image: InputImage
    ): ScanningResult {
        // A failed process call becomes an Error carrying the exception message, or an empty
        // message when there is none.
        val processResult = session.process(image).getOrElse {
            return ScanningResult.Error(it.message ?: "")
        }

        val captureIssue = processResult.toCaptureIssue()

        // A complete scan takes precedence over a detected location, and the session's full result
        // is read only in that case.
        if (processResult.isScanComplete()) {
            val result = session.getResult()
            return ScanningResult.Captured(
                toNativeCapturedId(result, processResult),
                processResult.isDocumentScanned(),
                captureIssue
            )
        }

        if (processResult.hasDetectedLocation()) {
            return ScanningResult.Localized(processResult.toLocalizedOnlyId(), captureIssue)
        }

        return ScanningResult.None(captureIssue)
    }

    /**
     * Does nothing before the sessions are created or after a previous close.
     */
    fun closeSessions() {
        if (sessionsCreated) {
            sessions.forEach { it.session.close() }
            sessions = emptyList()
            activeSession = null
            sessionsCreated = false
        }
    }

    /**
     * Closing first releases the old sessions and resets the active one before the new sessions
     * are built.
     */
    suspend fun recreateSessions() {
        closeSessions()
        createSessions()
    }

    /**
     * The new settings take effect only through the rebuilt sessions, because createSessions reads
     * the settings each time it builds them.
     */
    suspend fun updateSettings(settings: NativeIdCaptureSettings) {
        this.settings = settings
        recreateSessions()
    }
}
