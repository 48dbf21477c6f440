/*
 * A process-wide registry that forwards each dispatched Compose touch event to every registered
 * observer.
 */
package com.dynatrace.agent.compose.userinteraction

import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent

internal object ComposeEventObserverHandler {
    /**
     * Because it is a set, adding an equal observer again still leaves one entry.
     */
    private val observers = mutableSetOf<ComposeEventObserver>()

    fun dispatchTouchEvent(composeTouchEvent: ComposeTouchEvent) {
        observers.forEach { it.onTouchEvent(composeTouchEvent) }
    }

    fun addObserver(observer: ComposeEventObserver) {
        observers += observer
    }
}
