/*
 * Drives a two-sided ID scan on top of the library's multi-side recognizer and tracks which side
 * is being read. Each processResult call reads the recognizer's latest result. A finished side
 * becomes a RecognitionResult.Success, and after the front side the scan either moves to the back
 * or marks scanning complete. Unfinished frames become a localization or None. The flags inherited
 * from SdcRecognizer are the state shared with the caller, and reset returns everything to the
 * front side.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.ProcessingStatus
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.CapturedSides
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeIdImages
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontAndBackRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean
) :
    SdcRecognizer(settings) {
    /**
     * A getter rather than a stored value, so it builds a new bundle on each read and never reads
     * blinkIdRecognizer while the object is still being constructed.
     */
    override val recognizerBundle get() = RecognizerBundle(blinkIdRecognizer)
    private val blinkIdRecognizer: BlinkIdMultiSideRecognizer =
        BlinkIdMultiSideRecognizer().apply {
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
                setEncodeFaceImage(true)
            }
            // Unlike the face image, full document images are encoded whatever the settings say;
            // getJpegEncodedImages decides later whether they reach the result.
            setEncodeFullDocumentImage(true)
            val anonymizationMode = settings.anonymizationMode

            setAnonymizationMode(anonymizationMode.toAnonymizationMode())
            val recognitionFilter = RecognitionModeFilter(
                false,
                false,
                false,
                false,
                false,
                true
            )
            setRecognitionModeFilter(recognitionFilter)

            shouldScanCroppedDocumentImage()
            setScanCroppedDocumentImage(scanCroppedDocumentImage)
            // The listener reads currentSide when the callback fires, so an unsupported report
            // that arrives while on the back side leaves the flag untouched.
            setDocumentSupportStatusListener { isDocumentSupported ->
                if (!isDocumentSupported && currentSide == Side.FRONT) {
                    isFrontDocumentUnsupported = true
                }
            }
        }

    override val isScanCroppedDocumentImageEnabled
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    private var currentSide = Side.FRONT

    private enum class Side {
        FRONT,
        BACK
    }

    /**
     * requestSoftReset is not cleared here; processResult clears it on its next call.
     */
    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
        isFrontDocumentUnsupported = false
        currentSide = Side.FRONT
    }

    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val result = blinkIdRecognizer.result
        // Per-frame flags are cleared first, but isBackScanNeeded is kept, so once set after the
        // front side it stays true until reset.
        requestSoftReset = false
        isScanningCompleted = false

        if (result.resultState == Recognizer.Result.State.Uncertain) {
            requestSoftReset = true
        }

        // Example: a read front side with a supported back side gives Success with FRONT_ONLY and
        // switches to BACK; the next Valid frame gives Success with FRONT_AND_BACK and sets
        // isScanningCompleted.
        return if (isCurrentSideCompleted(result)) {
            val id = result.toNativeCapturedId()
            documentQuad?.let { id.setLocation(documentQuad) }
            id.setImages(getJpegEncodedImages(result))
            id.vizResult.capturedSides =
                if (currentSide == Side.FRONT) {
                    CapturedSides.FRONT_ONLY
                } else {
                    CapturedSides.FRONT_AND_BACK
                }

            if (currentSide == Side.FRONT && id.vizResult.isBackSideCaptureSupported) {
                currentSide = Side.BACK
                isBackScanNeeded = true
            } else {
                isScanningCompleted = true
            }

            RecognitionResult.Success(id)
        } else {
            // With no finished side, a known document quad still yields a VIZ localized-only
            // result carrying that location and the library's wrong-side status; without a quad
            // the frame gives None.
            if (documentQuad != null) {
                val id = NativeLocalizedOnlyId.create(NativeLocalizedIdType.VIZ)
                    .apply {
                        setLocation(documentQuad)
                    }
                RecognitionResult.IdLocalized(
                    localizedId = id,
                    isScanningWrongSide = result.processingStatus == ProcessingStatus.ScanningWrongSide
                )
            } else {
                RecognitionResult.None
            }
        }
    }

    /**
     * Copies only the JPEG byte arrays that the settings ask for and that the library actually
     * filled; empty arrays are skipped.
     */
    private fun getJpegEncodedImages(result: BlinkIdMultiSideRecognizer.Result): NativeIdImages {
        return NativeIdImages.create().apply {
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE) &&
                result.encodedFaceImage.isNotEmpty()
            ) {
                setFace(result.encodedFaceImage)
            }
            // The back image is only passed on when a front image is present.
            if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT) &&
                result.encodedFrontFullDocumentImage.isNotEmpty()
            ) {
                if (result.encodedFrontFullDocumentImage.isNotEmpty())
                    setCroppedDocument(
                        IdSide.FRONT,
                        result.encodedFrontFullDocumentImage
                    )
                if (result.encodedBackFullDocumentImage.isNotEmpty())
                    setCroppedDocument(IdSide.BACK, result.encodedBackFullDocumentImage)
            }
        }
    }

    /**
     * && binds tighter than ||, so a Valid result completes either side, while
     * isScanningFirstSideDone alone counts only on the front side.
     */
    private fun isCurrentSideCompleted(result: BlinkIdMultiSideRecognizer.Result) =
        result.resultState == Recognizer.Result.State.Valid ||
                currentSide == Side.FRONT && result.isScanningFirstSideDone
}
