/*
 * Defines the shared contract of the two ID recognizers and picks one of them from the settings.
 * Subclasses expose a library RecognizerBundle and turn its latest result into a RecognitionResult
 * in processResult. They report scan progress through four flags that only they may write, and
 * reset restores those flags. Helpers adapt a lambda to the library's classifier callback and map
 * anonymization modes.
 */
package com.belritra.datacapture.id.internal.module

import android.os.Parcel
import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AnonymizationMode
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallbackOptions
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal sealed class SdcRecognizer(protected val settings: NativeIdCaptureSettings) {
    abstract fun reset()

    abstract fun processResult(documentQuad: Quadrilateral?): RecognitionResult
    abstract val recognizerBundle: RecognizerBundle
    abstract val isScanCroppedDocumentImageEnabled: Boolean

    /**
     * Readable by callers but set only inside subclasses, so callers see only the state that
     * processResult and reset produce.
     */
    var isBackScanNeeded = false
        protected set
    var requestSoftReset = false
        protected set
    var isFrontDocumentUnsupported = false
        protected set
    var isScanningCompleted = false
        protected set

    companion object {
        fun create(
            settings: NativeIdCaptureSettings,
            scanCroppedDocumentImage: Boolean
        ): SdcRecognizer {
            // A full scanner type gets the two-sided recognizer; any other type gets the
            // front-only one.
            return if (settings.scannerType.isFull) {
                FrontAndBackRecognizer(
                    settings,
                    scanCroppedDocumentImage
                )
            } else FrontOnlyRecognizer(
                settings,
                scanCroppedDocumentImage
            )
        }
    }

    protected fun ClassifierCallbackOptions.setDocumentSupportStatusListener(
        onDocumentSupportStatus: (isDocumentSupported: Boolean) -> Unit
    ) {
        // Wraps the lambda in a ClassifierCallback so subclasses can pass a plain function from
        // inside their recognizer setup.
        setClassifierCallback(object : ClassifierCallback {
            override fun onDocumentSupportStatus(isDocumentSupported: Boolean) {
                onDocumentSupportStatus(isDocumentSupported)
            }

            // ClassifierCallback is Parcelable, so these members must exist; they write no fields
            // and report no special contents.
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {}
        })
    }

    /**
     * Maps the module's four modes onto the library's two. The when is exhaustive over the enum,
     * so a new mode will not compile until it is added here.
     */
    protected fun com.belritra.datacapture.id.data.IdAnonymizationMode.toAnonymizationMode() = when (this) {
        com.belritra.datacapture.id.data.IdAnonymizationMode.NONE -> AnonymizationMode.None
        com.belritra.datacapture.id.data.IdAnonymizationMode.FIELDS_ONLY -> AnonymizationMode.None
        com.belritra.datacapture.id.data.IdAnonymizationMode.IMAGES_ONLY -> AnonymizationMode.ImageOnly
        com.belritra.datacapture.id.data.IdAnonymizationMode.FIELDS_AND_IMAGES -> AnonymizationMode.ImageOnly
    }
}
