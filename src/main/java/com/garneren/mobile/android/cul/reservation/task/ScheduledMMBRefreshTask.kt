/*
 * Refreshes the user's reservation list each time the session state holds a session. onStarted
 * collects the session flow on a background coroutine and calls runTask for each session. runTask
 * requests a reservation list through the booking repository, then waits on two repository flows
 * for that request's id. A Success event leads to resetAndSchedule(), and a Failure event leads to
 * tick().
 */
package com.garneren.mobile.android.cul.reservation.task

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.event.OnReservationListEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences
import java.util.UUID
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The tag, a 15 minute resetDelay and a 60,000 ms retryDelay are passed to ScheduledTask.
 */
class ScheduledMMBRefreshTask(
    schedulerExecutionTimeSharedPreferences: SchedulerExecutionTimeSharedPreferences,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository
) : ScheduledTask(
    tag = MMB_REFRESH_TASK_KEY,
    resetDelay = MMB_REFRESH_TASK_DEFAULT_INITIAL_DELAY,
    retryDelay = 60_000L,
    schedulerExecutionTime = schedulerExecutionTimeSharedPreferences
) {

    /**
     * Null until onStarted runs; onStopped cancels it.
     */
    private var startJob: Job? = null

    /**
     * Holds the current session's gin during a run and "NONE" otherwise, so runTask skips a
     * session whose gin equals this value.
     */
    private var lastLogin: String = "NONE"

    /**
     * Returns true for a Success event and false for a Failure event. coroutineScope keeps it
     * suspended until both child coroutines finish.
     */
    private suspend fun performRefresh(user: User): Boolean = coroutineScope {
        val requestId = manageMyBookingRepository.createReservationListId(
            user,
            forceRefresh = false,
            preferTransient = false
        )

        val refreshJob = launch {
            manageMyBookingRepository.observeResultSteps()
                .filter { it.taskId == requestId }
                .filterIsInstance<ManageMyBookingResultStep.Complete>()
                .first()
            Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [REFRESH COMPLETE]")
        }

        // Maps any event that is neither Success nor Failure to null and drops it, so first()
        // waits for a real outcome.
        val refreshStatus = async {
            manageMyBookingRepository.observeReservationListEvents()
                .filter { it.taskId == requestId }
                .map {
                    when (it) {
                        is OnReservationListEvent.Success -> true
                        is OnReservationListEvent.Failure -> false
                        else -> null
                    }
                }.filterNotNull()
                .first()
        }

        // Waits for the Complete step before returning, so the result is known only after both the
        // step and the event have arrived.
        refreshJob.join()

        refreshStatus.await()
    }

    override suspend fun runTask() {
        // Reads the current value once without waiting, so a null state is only logged.
        val session = sessionRepository.sessionState.value

        if (session != null) {
            if (lastLogin != session.gin) {
                try {
                    // Uses "ANONYMOUS" when the session has no gin.
                    lastLogin = session.gin ?: "ANONYMOUS"
                    val user = sessionRepository.user
                    Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [START]")
                    if (!performRefresh(user)) {
                        Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [FAILURE]")
                        // Sends the collector in onStarted to tick() instead of
                        // resetAndSchedule(); the finally block still runs.
                        throw Exception("Reservation refresh failure")
                    } else {
                        Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [SUCCESS]")
                    }
                } finally {
                    Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [FINISH]")
                    // Resetting lets a later session with the same gin refresh again.
                    lastLogin = "NONE"
                }
            }
        } else {
            Log.logInfo(this@ScheduledMMBRefreshTask, "MMB REFRESH TASK [IGNORE - NO SESSION]")
        }
    }

    // Stops observing the session when the task is garbage collected
    protected fun finalize() {
        onStopped()
    }

    override fun onStarted() {
        // This is a fresh scope on Dispatchers.Default, so the collection ends only when startJob
        // is cancelled.
        startJob = CoroutineScope(Dispatchers.Default).launch {
            // collect handles sessions one at a time, so a newly emitted session waits until the
            // current run ends.
            sessionRepository.sessionState
                .filterNotNull()
                .collect { session ->
                    Log.logInfo(
                        this@ScheduledMMBRefreshTask,
                        "MMB REFRESH TASK START [LOGIN = ${session.customerId}]"
                    )
                    // Success reschedules from the start; any other Exception, including a failed
                    // refresh, goes to tick(). Cancellation is passed on.
                    try {
                        runTask()
                        resetAndSchedule()
                    } catch (e: CancellationException) {
                        // Rethrown so that cancelling startJob stops the collection instead of
                        // being handled as a failed refresh.
                        throw e
                    } catch (_: Exception) {
                        tick()
                    }
                }
        }
    }

    override fun onStopped() {
        startJob?.cancel()
    }

    companion object {

        private const val MMB_REFRESH_TASK_KEY = "RESERVATION_REFRESH"

        /**
         * 15 minutes is 900,000 ms.
         */
        private val MMB_REFRESH_TASK_DEFAULT_INITIAL_DELAY = 15L.minutes.inWholeMilliseconds // 15 min
    }
}
