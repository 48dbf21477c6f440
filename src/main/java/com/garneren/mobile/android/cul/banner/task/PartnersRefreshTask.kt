package com.garneren.mobile.android.cul.banner.task

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.taskmanager.runner.ForegroundTaskRunner
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Partners refresh task which runs in foreground to read the partners
 * from the CRS layer through an [ICRSRepository].
 * The partners are read when the task is executed and again when the [Locale] changes.
 */
class PartnersRefreshTask protected constructor() : ForegroundTaskRunner(null, false) {

    private lateinit var repository: ICRSRepository
    private lateinit var dispatcher: CoroutineDispatcher

    /**
     * Reads the partners from the [ICRSRepository] on the [dispatcher] and logs
     * the start, the end and each received item of the collection.
     * Failures are ignored.
     */
    override suspend fun execute() {
        // The dispatcher is read outside the try, so an unset dispatcher makes execute throw
        // instead of being ignored.
        withContext(dispatcher) {
            try {
                val logTag = "PartnerRefresh"
                val partners = repository.getPartners()
                partners
                    .asFlow()
                    .onStart {
                        Log.i(logTag, "Start Collect")
                    }
                    .onCompletion {
                        // This runs on normal completion and also when collection fails, before
                        // the catch below sees the failure.
                        Log.i(logTag, "Stop Collect")
                    }
                    .collect {
                        // This logs once per partner, so an empty result logs only the start and
                        // stop lines.
                        Log.i(logTag, "Receive Data")
                    }
            } catch (exception: Exception) {
                // failures are ignored
            }
        }
    }

    /**
     * Reads the partners again from the [ICRSRepository] since the [Locale] has changed
     * and logs the start, the end and each received item of the collection.
     * Failures are ignored.
     */
    override suspend fun onLocaleConfigChange(locale: Locale, taskName: String) {
        // Unlike execute, this does not switch to the dispatcher, so the repository is read on the
        // caller's context.
        try {
            val logTag = "PartnerRefresh onLocaleConfigChange"
            val partners = repository.getPartners()
            partners
                .asFlow()
                .onStart {
                    Log.i(logTag, "Start Collect")
                }
                .onCompletion {
                    Log.i(logTag, "Stop Collect")
                }
                .collect {
                    Log.i(logTag, "Receive Data")
                }
        } catch (exception: Exception) {
            // ignore fail no data here
        }
    }

}
