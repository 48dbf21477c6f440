// Stand-in for the BlinkID v6 SDK's ImageAnalysisDetectionStatus: whether an image analysis check found what it looks for.
package com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis

enum class ImageAnalysisDetectionStatus {
    NotAvailable,
    NotDetected,
    Detected,
}
