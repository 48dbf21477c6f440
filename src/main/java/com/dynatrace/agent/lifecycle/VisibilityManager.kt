/*
 * Declares a current visibility status and callbacks keyed by an activity hash for visibility
 * changes, starts and stops.
 */
package com.dynatrace.agent.lifecycle

import com.dynatrace.agent.lifecycle.model.VisibilityStatus

interface VisibilityManager {
    val visibilityStatus: VisibilityStatus
    fun onVisibilityChanged(
        activityHash: Int,
        visible: Boolean,
    )

    fun onActivityStarted(activityHash: Int)

    fun onActivityStopped(activityHash: Int)
}
