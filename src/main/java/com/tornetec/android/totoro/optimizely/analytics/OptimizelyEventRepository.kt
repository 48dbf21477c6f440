/*
 * Satisfies the Optimizely event repository contract with methods that do nothing, so every event
 * with its properties and every flag variation handed to it is dropped and nothing is sent
 * anywhere.
 */
package com.tornetec.android.totoro.optimizely.analytics

import android.app.Application
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyEventRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import kotlinx.coroutines.CoroutineDispatcher

class OptimizelyEventRepository(
    application: Application,
    ioDispatcher: CoroutineDispatcher
) : IOptimizelyEventRepository {

    override fun trackEvent(event: OptimizelyEventType, properties: Map<String, Any>) {
        // No-op
    }

    override fun trackFlagVariation(flag: OptimizelyFlag, variation: String) {
        // No-op
    }
}
