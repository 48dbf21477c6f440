/*
 * Asks the CRS repository for emergency and disruption banners, once when the task runs in the
 * foreground and again when a locale is applied. Each result is turned into a flow and drained,
 * and collection only logs its start, each item and its end, so the items are discarded. Any
 * exception from the call or the collection is swallowed, so neither method throws to its caller.
 */
package com.garneren.mobile.android.cul.banner.task

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.taskmanager.runner.ForegroundTaskRunner
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * The Banner refresh Task will refresh the emergency and disruption banners retrieved by the [ICRSRepository]
 */
class BannerRefreshTask(
    contextRepository: IContextRepository,
    private val crsRepository: ICRSRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ForegroundTaskRunner(contextRepository, true) {
    override suspend fun runForeground() {
        // Work moves to the injected dispatcher, which is IO unless another one is passed to the
        // constructor.
        withContext(dispatcher) {
            try {
                val logTag = "BannerRefresh"
                val flow = crsRepository.getEmergencyAndDisruptionBanner()
                flow.asFlow()
                    .onStart { Log.logInfo(logTag, "Start Collect") }
                    .onCompletion { Log.logInfo(logTag, "Stop Collect") }
                    .collect {
                        Log.logInfo(logTag, "Receive Data")
                    }
            } catch (exception: Exception) {
                // Refresh failures are ignored
            }
        }
    }

    /**
     * Unlike runForeground, this passes true to the repository call and stays in the caller's
     * coroutine context instead of switching dispatcher.
     */
    override suspend fun applyLocale(locale: Locale, tag: String) {
        try {
            val logTag = "BannerRefresh onLocaleConfigChange"
            val flow = crsRepository.getEmergencyAndDisruptionBanner(true)
            flow.asFlow()
                .onStart { Log.logInfo(logTag, "Start Collect") }
                .onCompletion { Log.logInfo(logTag, "Stop Collect") }
                .collect {
                    Log.logInfo(logTag, "Receive Data")
                }
        } catch (exception: Exception) {
            // Refresh failures are ignored
        }
    }
}
