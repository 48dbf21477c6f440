/*
 * Background WorkManager job that resolves the booking updater through Koin and fetches the latest
 * booking, reporting success, or failure if the fetch throws.
 */
package com.tornetec.android.totoro.appwidget.fbm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FMBTrackerWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters), KoinComponent {

    override suspend fun doWork(): Result {
        val updater: FMBTrackerAppWidgetUpdater by inject()
        return try {
            updater.fetchLatestBooking()
            Result.success()
        } catch (exception: Exception) {
            // Failure, not retry, so WorkManager does not rerun this attempt.
            Result.failure()
        }
    }
}
