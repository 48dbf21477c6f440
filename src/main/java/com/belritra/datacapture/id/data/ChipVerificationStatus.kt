package com.belritra.datacapture.id.data

/**
 * Represents the results of chip verification.
 */
enum class ChipVerificationStatus {
    /**
     * The chip verification step succeeded.
     */
    SUCCEEDED,

    /**
     * The chip verification step failed.
     */
    FAILED,

    /**
     * The chip verification step status is unknown.
     */
    UNKNOWN
}
