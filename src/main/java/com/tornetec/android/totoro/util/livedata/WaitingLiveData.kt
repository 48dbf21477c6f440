package com.tornetec.android.totoro.util.livedata

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicInteger

/**
 * Helper class to manage waiting state
 */
@Deprecated(
    "You should move your code using Orbit MVI presenter (see FlightTrackerViewModel for example)"
)
class WaitingLiveData : LiveData<Boolean>() {

    // Pending count of request
    private val pendingCount: AtomicInteger = AtomicInteger(0)

    init {
        value = false
    }

    /**
     * Remove 1 from pending count and hide spinner when it reaches 0
     * This prevent to hide spinner if there is a pending request
     */
    fun endWaiting() {
        // The guard stops extra endWaiting calls from pushing the count below zero.
        if (pendingCount.getAndUpdate { if (it > 0) it - 1 else it } == 1) {
            postValue(false)
        }
    }

    /**
     * Add 1 to pending count and show spinner
     */
    fun beginWaiting() {
        // Only the first overlapping request posts true. A count going from 1 to 2 posts nothing.
        if (pendingCount.getAndIncrement() == 0) {
            postValue(true)
        }
    }
}
