/*
 * Counts acquire and release pairs and exposes a StateFlow that is true while the count is above
 * zero.
 */
package com.garneren.mobile.android.common.util.livedata

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WaitingStateFlow {
    private val stateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val counter = AtomicInteger(0)

    val flow: StateFlow<Boolean>
        get() = stateFlow

    suspend fun acquire() {
        // Only the caller that moves the count from zero to one emits true.
        if (counter.getAndIncrement() == 0) {
            stateFlow.emit(true)
        }
    }

    suspend fun release() {
        while (true) {
            val current = counter.get()
            // A release with no matching acquire is ignored, so the count never drops below zero.
            if (current <= 0) return
            // This retry loop makes concurrent releases each remove exactly one from the count.
            if (counter.compareAndSet(current, current - 1)) {
                if (current == 1) stateFlow.emit(false)
                return
            }
        }
    }

}
