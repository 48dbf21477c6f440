package com.belritra.datacapture.id.data

/**
 * Represents the results of clone detection.
 */
enum class CloneDetectionStatus {
    /**
     * The clone detection step succeeded.
     */
    SUCCEEDED,

    /**
     * The clone detection step failed.
     */
    FAILED,

    /**
     * The clone detection step status is unknown.
     */
    UNKNOWN
}
