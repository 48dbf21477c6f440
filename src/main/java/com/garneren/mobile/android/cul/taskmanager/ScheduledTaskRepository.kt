package com.garneren.mobile.android.cul.taskmanager

import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.runner.ScheduledTaskRunner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Repository Class storing persistent tasks
 *
 * This class contains a map of all the [ScheduledTaskRunner] associated with tasks.
 */
internal class ScheduledTaskRepository(
    private val contextRepository: IContextRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    /**
     * Keyed by tag, so each tag has at most one runner. HashMap is not synchronized, so callers
     * must not use it from several threads at once.
     */
    private val runners = HashMap<String, ScheduledTaskRunner>()

    /**
     * Create a [ScheduledTaskRunner] that will run the new task.
     * Cancel the old task if exists.
     *
     * @param task the [ScheduledTask] that will be associated to the [ScheduledTaskRunner]
     */
    fun schedule(task: ScheduledTask) {
        // Stopping the old runner first means a replaced task never keeps running beside its
        // successor.
        cancel(task.tag)
        runners[task.tag] = ScheduledTaskRunner(contextRepository, task, dispatcher)
    }

    /**
     * Stops and removes the runner of the task.
     *
     * @param tag tag of the task
     */
    fun cancel(tag: String) {
        // An unknown tag does nothing, because remove returns null and stop is skipped.
        runners.remove(tag)?.stop()
    }

    /**
     * Starts the runner of the task, if any.
     *
     * @param tag tag of the task
     */
    fun start(tag: String) {
        runners[tag]?.start()
    }

    /**
     * Starts every registered runner, iterating over a copy of the tags.
     */
    fun startAll() = runners.keys.toList().forEach { tag ->
        start(tag)
    }
}
