package com.garneren.mobile.android.common.util.optimizely

/**
 * Properties are keyed by plain strings here, unlike IOptimizelyRepository, which takes
 * OptimizelyEventProperty keys.
 */
interface IOptimizelyEventRepository {
    /**
     * Tracks an event of the given type.
     * @param type the [OptimizelyEventType] to track
     * @param properties the event properties to send
     */
    fun trackEvent(
        type: OptimizelyEventType,
        properties: Map<String, Any>
    )

    /**
     * Tracks the displayed flag variation.
     * @param flag The flag identifier to check.
     * @param variation identifier.
     */
    fun trackFlagVariation(
        flag: OptimizelyFlag,
        variation: String
    )
}
