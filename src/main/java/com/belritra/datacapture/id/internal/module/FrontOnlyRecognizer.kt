/*
 * Runs a single-sided ID scan with the library's single-side recognizer and turns each frame's
 * result into a RecognitionResult. Only a Valid result counts as a capture, and it sets
 * isScanningCompleted. Other frames yield a localization when a document quad is known, or None
 * otherwise. Image encoding follows the settings, and processResult clears the shared flags from
 * SdcRecognizer on every frame, while reset clears them for a new session.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.ProcessingStatus
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.data.IdSide
import com.belritra.datacapture.id.internal.module.data.NativeIdImages
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontOnlyRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean
) :
    SdcRecognizer(settings) {
    /**
     * Built on each read by this getter, so it is never evaluated before blinkIdRecognizer is
     * initialized below.
     */
    override val recognizerBundle get() = RecognizerBundle(blinkIdRecognizer)

    private val blinkIdRecognizer: BlinkIdSingleSideRecognizer =
        BlinkIdSingleSideRecognizer().apply {
            // Face and full document images are encoded only when the settings ask for that image
            // type.
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
                setEncodeFaceImage(true)
            }
            if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT)) {
                setEncodeFullDocumentImage(true)
            }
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

            setScanCroppedDocumentImage(scanCroppedDocumentImage)
            // With one side there is no side check: any unsupported report sets the flag, and it
            // stays set until reset.
            setDocumentSupportStatusListener { isDocumentSupported ->
                if (!isDocumentSupported) {
                    isFrontDocumentUnsupported = true
                }
            }
        }

    override val isScanCroppedDocumentImageEnabled
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
        isFrontDocumentUnsupported = false
    }

    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val result = blinkIdRecognizer.result
        // Cleared on every frame and never set, since this recognizer has no back side.
        isBackScanNeeded = false
        requestSoftReset = false
        isScanningCompleted = false

        // An Uncertain state asks the caller for a soft reset but still falls through to the
        // localization or None branch, since it is not Valid.
        if (result.resultState == Recognizer.Result.State.Uncertain) {
            requestSoftReset = true
        }

        return if (result.resultState == Recognizer.Result.State.Valid) {
            val id = result.toNativeCapturedId()
            documentQuad?.let { id.setLocation(documentQuad) }
            id.setImages(getJpegEncodedImages(result))
            isScanningCompleted = true
            RecognitionResult.Success(id)
        } else {
            // A known quad gives a VIZ localized-only id with the library's wrong-side status;
            // otherwise the frame gives None.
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
     * Only the front cropped document exists here; each image is added only when it is requested
     * and non-empty.
     */
    private fun getJpegEncodedImages(result: BlinkIdSingleSideRecognizer.Result): NativeIdImages {
        return NativeIdImages.create().apply {
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE) &&
                result.encodedFaceImage.isNotEmpty()
            ) {
                setFace(result.encodedFaceImage)
            }
            if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT)) {
                if (result.encodedFullDocumentImage.isNotEmpty())
                    setCroppedDocument(
                        IdSide.FRONT,
                        result.encodedFullDocumentImage
                    )
            }
        }
    }
}
