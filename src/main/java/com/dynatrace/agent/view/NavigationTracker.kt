/*
 * Keeps at most one active navigation. startNavigation stamps a new event with the time provider's
 * current time and replaces any previous event. clear drops the event, and getActiveNavigation
 * reads it without locking.
 */
package com.dynatrace.agent.view

import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.android.agent.util.Utility
import java.util.concurrent.atomic.AtomicReference

internal class NavigationTracker(private val timeProvider: TimeProvider) {

    private val activeNavigation = AtomicReference<NavigationEvent?>(null)

    fun clear() {
        activeNavigation.set(null)
    }

    fun getActiveNavigation(): NavigationEvent? {
        return activeNavigation.get()
    }

    /**
     * Synchronized serializes competing starts. clear and getActiveNavigation rely on the atomic
     * reference alone.
     */
    @Synchronized
    fun startNavigation(
        sourceName: String?,
        detectedSourceName: String?,
        isFlagged: Boolean
    ): NavigationEvent {
        // The replaced event is only logged and dropped, and it is never completed.
        if (activeNavigation.get() != null) {
            Utility.log("dtxNavigation", "Replacing active navigation with a new one")
        }
        val event = NavigationEvent(
            sourceName = sourceName,
            detectedSourceName = detectedSourceName,
            startTime = timeProvider.now(),
            isFlagged = isFlagged
        )
        activeNavigation.set(event)
        return event
    }

}
