package com.microblink.blinkid.core.result

/**
 * Image analysis result of tampered case and visibility of the relevant contents (color widget and security pattern)
 */
enum class ImageAnalysisDetectionStatus {
    /**
     * Detection status is not available.
     */
    NotAvailable,

    /**
     * The tampered case is not detected, there is color widget and security pattern and most of them are visible.
     */
    NotDetected,

    /**
     * The tampered case is detected, there is no color widget or security pattern or most of them are not visible.
     */
    Detected,
}
