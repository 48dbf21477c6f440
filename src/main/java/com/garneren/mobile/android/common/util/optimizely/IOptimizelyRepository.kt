package com.garneren.mobile.android.common.util.optimizely

import com.optimizely.ab.OptimizelyUserContext
import kotlinx.coroutines.flow.StateFlow

/**
 * With the default arguments, trackEvent sends no properties and getVariation uses CONTROL as its
 * variation type.
 */
interface IOptimizelyRepository {
    /**
     * The value may be null, so collectors must handle a missing user context before reading flags
     * or variations.
     */
    fun getUserContextFlow(): StateFlow<OptimizelyUserContext?>

    /**
     * Tracks sending an event to Optimizely using the given [OptimizelyEventType]
     * @param type the [OptimizelyEventType] to send to Optimizely
     * @param properties event properties to send
     */
    fun trackEvent(
        type: OptimizelyEventType,
        properties: Map<OptimizelyEventProperty, Any> = emptyMap()
    )

    fun close()

    /**
     * Checks if an Optimizely flag is enabled.
     * @param flag The flag identifier to check.
     * @return True if the flag is enabled, false otherwise.
     */
    fun isEnabled(flag: OptimizelyFlag): Boolean

    /**
     * Get the variation assigned to the user for that feature.
     * @param flag The flag identifier to check.
     * @param variationType the variation type, [OptimizelyVariationType.CONTROL] by default
     * @return the variation key for this feature
     */
    fun getVariation(
        flag: OptimizelyFlag,
        variationType: OptimizelyVariationType = OptimizelyVariationType.CONTROL
    ): String
}
