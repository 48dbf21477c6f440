/*
 * Keeps a single periodic background job that runs FMBTrackerWorker, and formats a route label for
 * a connection. Scheduling and cancelling both use the worker's class name as the unique work
 * name, so changing it in only one place would stop cancellation from finding the scheduled job.
 */
package com.tornetec.android.totoro.appwidget.fbm

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import org.koin.core.component.KoinComponent
import java.util.concurrent.TimeUnit

@Suppress("MagicNumber")
object FMBTrackerAppWidgetHelper : KoinComponent {

    fun schedulePeriodicWork(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()


        // Repeats every 15 minutes, the WorkManager minimum, with a 5-minute flex window, so each
        // run may start in the last 5 minutes of its period.
        val workRequest = PeriodicWorkRequestBuilder<FMBTrackerWorker>(
            15, TimeUnit.MINUTES,
            5, TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .build()


        // KEEP leaves an already enqueued job and its timing untouched, so repeated calls never
        // stack jobs or reset the schedule.
        workManager.enqueueUniquePeriodicWork(
            FMBTrackerWorker::class.java.name,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * Cancels the unique periodic work, whichever process scheduled it.
     */
    fun cancelWork(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(FMBTrackerWorker::class.java.name)
    }

    fun buildRouteLabel(connection: ResConnection?): String {
        return connection?.let {
            val fromCode = it.departureStopover.city?.cityCode
            val fromCity = it.departureStopover.city?.cityName
            val toCode = it.arrivalStopover.city?.cityCode
            val toCity = it.arrivalStopover.city?.cityName
            // All four parts are required: a connection from ABC (Alpha) to XYZ (Omega) gives "ABC
            // (Alpha) - XYZ (Omega)", but a missing city name gives "".
            if (fromCode != null && fromCity != null && toCode != null && toCity != null) {
                "$fromCode ($fromCity) - $toCode ($toCity)"
            } else {
                ""
            }
        } ?: ""
    }
}
