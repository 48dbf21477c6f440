package com.microblink.blinkid.core.settings

/**
 * Sensitivity of the ML Model detecting the document in the frame during scanning.
 */
enum class DetectionLevel {
    /**
     * Defines that document detection isn't being used
     */
    Off,
    /**
     * The ML Model will perform fast detection at cost of accuracy.
     */
    Low,
    /**
     * The ML Model will perform detection with moderate accuracy.
     */
    Mid,
    /**
     * The ML Model will perform accurate detection.
     */
    High,
}
