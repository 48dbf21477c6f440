package com.microblink.blinkid.core.settings

/**
 * Defines the anonymization mode for the scanning session
 */
enum class AnonymizationMode {

    /**
     * Scanning session will not return any anonymized images and fields.
     */
    None,

    /**
     * Scanning session will return only anonymized images.
     */
    ImageOnly,

    /**
     * Scanning session will return only anonymized data.
     */
    ResultFieldsOnly,

    /**
     * Scanning session will return both anonymized images and data.
     */
    FullResult
}
