package com.garneren.mobile.android.cul.taskmanager.model

import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Simple ScheduledTask.
 *
 * A ScheduledTask executes its work in [this.runTask]. Its next execution time is kept in
 * [SchedulerExecutionTime]. Each call to [this.tick] reschedules the task after [this.retryDelay],
 * until the run count exceeds [this.maxRunCount]; the count is then reset and the task is
 * rescheduled after [this.resetDelay].
 *
 * @property tag String used to identify the task
 * @property resetDelay delay before the next task execution once the run count is reset
 * @property maxRunCount number of retries before rescheduling according to [this.resetDelay]
 * @property retryDelay delay before the next task execution while retrying
 * @property persistent whether the task is persistent
 * @property exclusive whether the task is exclusive
 * @property dispatcher CoroutineDispatcher for the task
 * @property executionTime next execution timestamp
 * @property runCount AtomicInteger
 */
abstract class ScheduledTask(
    val tag: String,
    private val resetDelay: Long,
    private val maxRunCount: Int = 2,
    private val retryDelay : Long = resetDelay / (maxRunCount + 1),
    val persistent: Boolean = true,
    val exclusive: Boolean = false,
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val schedulerExecutionTime: SchedulerExecutionTime
) {
    /** Count of the number of task executions since its last reset */
    private var runCount = AtomicInteger(0)

    /** Next execution timestamp */
    val executionTime : Long
        get() = schedulerExecutionTime.time

    /**
     * Work executed by the task
     */
    abstract suspend fun runTask()

    /**
     * Optional override called when the locale changes
     *
     */
    open suspend fun onLocaleChanged(locale: Locale, value: String) {}

    /**
     * Optional override called when the task is started
     *
     */
    open fun onStarted(){}

    /**
     * Optional override called when the task is stopped
     */
    open fun onStopped(){}

    /**
     * update the execution time of the task
     *
     */
    fun tick() {
        // The run is counted before the check. With maxRunCount 2, ticks 1 and 2 wait retryDelay.
        // Tick 3 exceeds the limit, resets the count and waits resetDelay.
        if (runCount.incrementAndGet() > maxRunCount) {
            resetAndSchedule()
        } else {
            // This is an absolute wall-clock timestamp, so changing the device clock moves the
            // next run.
            schedulerExecutionTime.time = System.currentTimeMillis() + retryDelay
        }
    }

    /**
     * reset count to 0 and schedule the next execution after [resetDelay]
     *
     */
    fun resetAndSchedule() {
        runCount.set(0)
        // For example, now at 1_000_000 with resetDelay 3_600_000 gives 4_600_000. After the
        // reset, the next tick counts as run 1 again.
        schedulerExecutionTime.time = System.currentTimeMillis() + resetDelay
    }
}
