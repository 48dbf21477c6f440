/*
 * Fetches and activates Firebase Remote Config on the scheduler's cadence, then invalidates the
 * feature repository and refreshes the application config. The base ScheduledTask is given a
 * 24-hour reset delay and a 5-minute retry delay. runTask turns the callback-based Firebase Task
 * into a suspending call. Only a true activation result leads to the refresh; a false result,
 * failure or cancellation ends runTask with an exception.
 */
package com.garneren.mobile.android.cul.config.task

import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * This task is meant to load the remote config in the background, according to the defined schedule
 */
class ScheduledLoadApplicationConfigurationTask(
    schedulerExecutionTimeSharedPreferences: SchedulerExecutionTimeSharedPreferences,
    private val featureRepository: IFeatureRepository,
    private val applicationConfigRepository: IApplicationConfigRepository
) : ScheduledTask(
    tag = "REMOTE_CONFIG",
    resetDelay = 24 * 60 * 60 * 1000, // 24h
    schedulerExecutionTime = schedulerExecutionTimeSharedPreferences,
    retryDelay = 5 * 60 * 1000 // 5 min
) {
    override suspend fun runTask() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // The fetch starts here, before any listener is attached; a Play Services Task still
        // notifies listeners added after it has completed.
        val task = remoteConfig.fetchAndActivate()

        val result = withContext(Dispatchers.IO) {
            // Exactly one of the three listeners fires for a completed Task, so the continuation
            // is resumed or cancelled once.
            suspendCancellableCoroutine<Boolean> { cont ->
                //If task fails, throw an exception
                task.addOnFailureListener { cont.resumeWithException(it) }
                //If task succeeds, return the result
                task.addOnSuccessListener { cont.resume(it) }
                //If task is cancelled, cancel the coroutine
                task.addOnCanceledListener { cont.cancel(CancellationException()) }
            }
        }

        if (result) {
            featureRepository.invalidate()
            applicationConfigRepository.refreshConfig()
        } else {
            throw Exception("Fetch error")
        }
    }

    companion object
}
