// Stand-in for the BlinkID SDK's ScanningSettings: the per-session scanning options that
// BlinkIdScanningSession hands to the native session.
package com.microblink.blinkid.core.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanningSettings(
    val combineResultsFromMultipleInputImages: Boolean = true,
    val scanCroppedDocumentImage: Boolean = false,
    val anonymizationMode: AnonymizationMode = AnonymizationMode.FullResult,
    val scanUnsupportedBack: Boolean = false,
    val skipImagesOccludedByHand: Boolean = true,
    val croppedImageSettings: CroppedImageSettings = CroppedImageSettings(),
    val recognitionModeFilter: RecognitionModeFilter = RecognitionModeFilter(),
    val documentRules: List<DocumentRules> = emptyList(),
    val documentAnonymizationSettings: List<DocumentAnonymizationSettings> = emptyList(),
) : Parcelable
