// Stand-in for the BlinkID SDK's RecognitionModeFilter: which recognition modes a session may use.
package com.microblink.blinkid.core.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RecognitionModeFilter(
    val enableMrzId: Boolean = true,
    val enableMrzVisa: Boolean = true,
    val enableMrzPassport: Boolean = true,
    val enablePhotoId: Boolean = true,
    val enableBarcodeId: Boolean = true,
    val enableFullDocumentRecognition: Boolean = true,
) : Parcelable
