package com.microblink.blinkid.core.result

/**
 * Describe which recognition are enabled
 */
enum class RecognitionMode {
    /**
     * No recognition mode.
     */
    None,

    /**
     * Only MrzId is enabled.
     */
    MrzId,

    /**
     * Only MRZ Visa is enabled.
     */
    MrzVisa,

    /**
     * Only MRZ Passport is enabled.
     */
    MrzPassport,

    /**
     * Only photo ID + OCR recognition is enabled.
     */
    PhotoId,

    /**
     * MrzId + PhotoId recognition is enabled.
     */
    FullRecognition,

    /**
     * Only barcode ID recognition is enabled.
     */
    BarcodeId,
}
