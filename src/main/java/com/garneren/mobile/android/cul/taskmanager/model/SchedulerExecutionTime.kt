package com.garneren.mobile.android.cul.taskmanager.model

/**
 * Holds the next execution time of a task.
 */
interface SchedulerExecutionTime {
    /**
     * Epoch milliseconds of the next run. Every tick overwrites it.
     */
    var time: Long
}
