package com.garneren.mobile.android.cul.taskmanager.runner

import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [ScheduledTaskRunner] processes the scheduled execution of a given [task]
 * on the configured [dispatcher]. It repeatedly computes the remaining delay until the
 * next execution (based on the [task] execution time and whether
 * the task is persistent or not), waits using [delay] and checks if it can be launched.
 */
internal class ScheduledTaskRunner(
    contextRepository: IContextRepository,
    private val task: ScheduledTask,
    private val dispatcher: CoroutineDispatcher
) : ForegroundTaskRunner(contextRepository, task.exclusive) {

    private var job: Job? = null

    /**
     * Persistent tasks start ready, so the first loop pass launches at once without waiting for
     * executionTime.
     */
    private val ready = AtomicBoolean(task.persistent)

    /**
     * Computes the remaining time (in milliseconds) before the next execution of the [task],
     * based on its [execution timestamp][ScheduledTask.executionTime] and current time.
     * Returns 0 when the task is flagged as ready.
     *
     * @return The computed delay in milliseconds.
     */
    private fun computeDelay(): Long = when {
        // The ready flag overrides the stored timestamp; an overdue executionTime also gives 0, so
        // it runs immediately.
        ready.get() -> 0L
        else -> (task.executionTime - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    /**
     * Launches the execution of the [task] on the configured [dispatcher] if no active job exists.
     *
     * @return The [Job] associated with the execution of the [task].
     */
    private suspend fun launchJob(): Job = synchronized(this) {
        val current = job
        when {
            // Reuses an active job, so a locale change during a run never starts a second
            // concurrent run.
            current != null && current.isActive -> current
            else -> CoroutineScope(task.dispatcher).launch {
                // A success reschedules via resetAndSchedule, while an Exception only calls tick;
                // neither escapes the launched coroutine.
                try {
                    task.runTask()
                    task.resetAndSchedule()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    task.tick()
                }
            }.also { job = it }
        }
    }

    /**
     * Executes the scheduled [task] on the configured [dispatcher].
     *
     * It first checks if the task is immediately ready to run.
     * Otherwise, it waits for the computed delay to reach the [task]'s [execution time][ScheduledTask.executionTime] before launching.
     * After completion, the loop ends unless a new delay condition is re-triggered.
     *
     * This suspends via coroutine [withContext] and [delay].
     */
    override suspend fun runForeground(): Unit = withContext(dispatcher) {
        // Ends only when computeDelay is 0 after a run; if resetAndSchedule set a future
        // executionTime, the loop keeps waiting for it.
        while (true) {
            when {
                // Launch if ready
                ready.getAndSet(false) -> launchJob().join()
                // Wait for delay
                else -> {
                    // Delay is re-checked afterwards because executionTime may change while
                    // waiting, e.g. moved further ahead, giving another wait round.
                    delay(computeDelay())
                    when {
                        // After waiting, launch only if no remaining delay
                        computeDelay() <= 0L -> launchJob().join()
                        // Otherwise wait again
                        else -> continue
                    }
                }
            }
            when {
                // Exit loop if no more delay
                computeDelay() <= 0L -> break
            }
        }
    }

    /**
     * Applies a locale change to the [task], then launches it if no job is active.
     */
    override suspend fun applyLocale(locale: Locale, region: String) {
        task.onLocaleChanged(locale, region)
        // Not joined: returns once the job is launched or the active one is found.
        launchJob()
    }

    /**
     * Starts the runner and notifies the [task] of startup.
     */
    override fun start() {
        task.onStarted()
        super.start()
    }

    /**
     * Stops the runner, notifies the [task], and cancels the active job if present.
     */
    override fun stop() {
        // The task is notified before its running job is cancelled.
        task.onStopped()
        job?.cancel()
        super.stop()
    }

}
