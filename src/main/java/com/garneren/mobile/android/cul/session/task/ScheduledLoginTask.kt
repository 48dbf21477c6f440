package com.garneren.mobile.android.cul.session.task

import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences

/**
 * An exclusive [ScheduledTask] that refreshes the session through [sessionRepository].
 *
 * @param schedulerExecutionTimeSharedPreferences the execution time of the task
 * @param sessionRepository repository of the current session on CUL library
 */
class ScheduledLoginTask(
    schedulerExecutionTimeSharedPreferences: SchedulerExecutionTimeSharedPreferences,
    private val sessionRepository: ISessionRepository
) : ScheduledTask(
    tag = TASK_TAG,
    resetDelay = RESET_DELAY,
    retryDelay = RETRY_DELAY,
    exclusive = true,
    schedulerExecutionTime = schedulerExecutionTimeSharedPreferences
) {

    /**
     * The refresh consists only of clearing the stored session; this task never logs back in
     * itself.
     */
    override suspend fun runTask() {
        Log.logInfo(this, "[UBC] LOGIN TASK [REFRESH]")

        sessionRepository.performRefresh()
    }

    /**
     * Both delays are in milliseconds: 3_600_000 and 300_000. Because RETRY_DELAY is passed
     * explicitly, the default of resetDelay / (maxRunCount + 1) (1_200_000 ms) does not apply.
     */
    companion object {

        /** Task tag to identify tasks by name when there are more than one */
        internal const val TASK_TAG = "LOGIN_UPDATE"

        /** Task rescheduling delay. Default: 1 hour */
        internal const val RESET_DELAY: Long = 60 * 60 * 1000

        /** Task retry delay. Default: 5 minutes */
        internal const val RETRY_DELAY: Long = 5 * 60 * 1000

    }
}
