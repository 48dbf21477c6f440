/*
 * Reads stored analytics events from a Room database, groups them by server type and account, and
 * posts each group in size-limited batches to a URL and headers fetched for that group. Sent
 * batches are deleted, while failed ones get their retry count raised and are deleted once it
 * passes three. A periodic WorkManager job opens a fresh database, runs the sync and closes it. A
 * companion-level mutex keeps two flushes in the same process from overlapping.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorvomex.sdk.llprivate.LLException
import com.dorvomex.sdk.llprivate.llLogWarning
import com.dorvomex.sdk.llprivate.llPrivateDI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.RequestBody.Companion.toRequestBody

internal class AnalyticsEventSynchronizer(
    private val analyticsDatabase: AnalyticsDatabase) {

    suspend fun sendAllEvents() {
        flushEventsMutex.withLock {
            val allEvents = analyticsDatabase.analyticsEventDao().getAll()
            // Each server type and account pair is sent separately, because the endpoint
            // configuration is looked up per pair.
            val groupedEvents = allEvents.groupBy { Pair(it.serverType, it.accountID) }
            groupedEvents.forEach { (key, events) ->
                sendEvents(key.first, key.second, events)
            }
        }
    }

    private suspend fun sendEvents(serverType: AnalyticsServerType, accountID: String, events: List<AnalyticsEvent>) {
        val config = llPrivateDI().analyticsEventHubsConfigProvider.getEventHubsConfig(accountID, serverType.environmentName)
        Log.d(TAG, "eventHubs configuration: $config")
        val eventMessages = events.map { it.jsonString }
        var index = 0
        while (index < events.size) {
            try {
                // The batch is built from the remaining messages starting at index and is limited
                // by maxMessageLengthBytes. Its numberOfEvents is then used both to slice the
                // matching rows and to advance index.
                val batch = AnalyticsEventBatch.createBatch(accountID, eventMessages.subList(index, eventMessages.size), config.maxMessageLengthBytes)
                // eventMessages is a map over events, so both lists share the same order and the
                // same bounds select exactly the rows that went into the batch.
                val batchEvents = events.subList(index, index + batch.numberOfEvents)
                if (sendBatch(config, batch)) {
                    markEventsSent(batchEvents)
                } else {
                    markEventsFailed(batchEvents)
                }
                // Index advances whether or not the batch succeeded, so a failed batch is not
                // retried in this run and waits for the next scheduled one.
                index += batch.numberOfEvents
            }
            catch(exception: LLAnalyticsException) {
                // When the first remaining event cannot fit on its own, it is counted as a failure
                // so that repeated runs eventually delete it instead of blocking every later sync.
                // The exception is rethrown either way, which ends this group and also skips the
                // remaining groups in sendAllEvents.
                if (exception.type == LLAnalyticsExceptionType.FIRST_EVENT_TOO_BIG) {
                    val problemEvent = events[index]
                    markEventsFailed(listOf(problemEvent))
                }
                throw exception
            }
        }
    }

    private suspend fun sendBatch(config: AnalyticsEventHubsConfig, batch: AnalyticsEventBatch): Boolean {
        Log.d(TAG, "analytics events sending count |${batch.numberOfEvents}| data |${batch.data}|")
        val response = llPrivateDI().analyticsEventSender.postEvents(url = config.url, headers = config.headers, body = batch.data.toRequestBody())
        // Only a successful status counts as sent; any other response has its code logged and the
        // whole batch is treated as failed.
        return if (response.isSuccessful) {
            true
        } else {
            llLogWarning(LLException("error response from analytics server |${response.code()}|", null))
            false
        }
    }

    private suspend fun markEventsSent(events: List<AnalyticsEvent>) {
        Log.d(TAG, "analytics events sent $events")
        analyticsDatabase.analyticsEventDao().deleteAll(*events.toTypedArray())
    }

    private suspend fun markEventsFailed(events: List<AnalyticsEvent>) {
        // Count the number of times an event fails to send and remove it permanently
        // if that happens too many times.
        val analyticsEventRetryCount = 3
        Log.d(TAG, "analytics events failed $events")
        // Counts are raised in memory before partitioning. For example, an event at 3 becomes 4,
        // which is above 3, so it is deleted; an event at 0 becomes 1 and is kept.
        events.forEach { it.retryCount += 1 }
        val grouped = events.partition { it.retryCount > analyticsEventRetryCount }
        val permanentlyFailedEvents = grouped.first
        val retriableEvents = grouped.second
        val analyticsEventDao = analyticsDatabase.analyticsEventDao()
        analyticsEventDao.deleteAll(*permanentlyFailedEvents.toTypedArray())
        for (failedEvent in permanentlyFailedEvents) {
            llLogWarning(LLException("analytics event removed after retrying 3 times to send it", null))
        }
        // Writing the retriable rows back persists the raised counts, so they carry over to the
        // next run.
        analyticsEventDao.updateAll(*retriableEvents.toTypedArray())
    }

    class AnalyticsEventSyncWorker(context: Context, parameters: WorkerParameters) :
        CoroutineWorker(context, parameters) {

        /**
         * Any throwable, including a rethrown analytics exception, is logged and turned into a
         * failure result instead of escaping the worker.
         */
        override suspend fun doWork(): Result {
            return try {
                flushEvents(applicationContext)
                Result.success()
            }
            catch (exception: Throwable) {
                llLogWarning(exception)
                Result.failure()
            }
        }
    }

    companion object {
        private const val WORK_NAME = "llAnalyticsEventsSynchronizerWork"
        private const val TAG = "dorvomex"

        // Prevent sending events multiple time at the same time
        private val flushEventsMutex = Mutex()

        fun scheduleAnalyticsEventSynchronizer(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val periodicWorkRequest = PeriodicWorkRequestBuilder<AnalyticsEventSyncWorker>(15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()

            // With KEEP, an existing job enqueued under the same name stays in place, so calling
            // this again does not restart the schedule.
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORK_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWorkRequest
                )
        }

        suspend fun flushEvents(context: Context) {
            // A new database instance is built for each flush and closed in finally even when
            // sending throws, so no connection stays open between runs.
            val analyticsDatabase = Room.databaseBuilder(context, AnalyticsDatabase::class.java, "events").build()
            try {
                val analyticsSender = AnalyticsEventSynchronizer(analyticsDatabase)
                analyticsSender.sendAllEvents()
            }
            finally {
                analyticsDatabase.close()
            }
        }
    }
}
