package com.microblink.blinkid.core.result

/**
 * Image analysis result for image color composition.
 */
enum class ImageAnalysisLightingStatus {
    /**
     * The lighting status is not available.
     */
    NotAvailable,

    /**
     * The image is too bright and most of the information is not visible.
     */
    TooBright,

    /**
     * The image is too dark and most of the information is not visible.
     */
    TooDark,

    /**
     * The image is normal and all the information is visible.
     */
    Normal,
}
