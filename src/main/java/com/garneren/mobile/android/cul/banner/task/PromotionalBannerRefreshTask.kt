/*
 * Pulls promotional banners from the repository with the argument true and collects the resulting
 * flow, logging when collection starts, when each item arrives and when it stops, while discarding
 * the items themselves. execute does this on the stored dispatcher, and onLocaleConfigChange
 * repeats it after a locale or country change. Both lateinit fields must be assigned before either
 * method runs.
 */
package com.garneren.mobile.android.cul.banner.task

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.taskmanager.runner.ForegroundTaskRunner
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * This [ForegroundTaskRunner] refreshes the banners provided by the [ICRSRepository].
 */
class PromotionalBannerRefreshTask protected constructor() : ForegroundTaskRunner(null, false) {

    /**
     * Assigned outside the shown constructor; reading it before assignment throws.
     */
    private lateinit var repository: ICRSRepository
    private lateinit var dispatcher: CoroutineDispatcher

    override suspend fun execute() {
        // Moves the fetch and collection onto this dispatcher, and returns only after the flow
        // completes.
        withContext(dispatcher) {
            try {
                repository.getPromotionalBanners(true).asFlow()
                    .onStart {
                        Log.logInfo("PromotionalBannerRefresh", "Start Collect")
                    }
                    .onCompletion {
                        Log.logInfo("PromotionalBannerRefresh", "Stop Collect")
                    }
                    .collect {
                        // Each emitted value is ignored; only a log line marks its arrival.
                        Log.logInfo("PromotionalBannerRefresh", "Receive Data")
                    }
            } catch (e: Exception) {}
        }
    }

    override suspend fun onLocaleConfigChange(locale: Locale, country: String) {
        try {
            // Unlike execute, this runs in the caller's coroutine context with no dispatcher
            // switch.
            repository.getPromotionalBanners(true).asFlow()
                .onStart {
                    Log.logInfo("PromotionalBannerRefresh onLocaleConfigChange", "Start Collect")
                }
                .onCompletion {
                    Log.logInfo("PromotionalBannerRefresh onLocaleConfigChange", "Stop Collect")
                }
                .collect {
                    Log.logInfo("PromotionalBannerRefresh onLocaleConfigChange", "Receive Data")
                }
        } catch (e: Exception) {}
    }
}
