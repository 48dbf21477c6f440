/*
 * Counts overlapping pending operations and exposes true while any remain. Calls to increment and
 * decrement must be paired. The value changes only when the count goes from zero to one or from
 * one to zero, and it is set with postValue.
 */
package com.garneren.mobile.android.common.util.livedata

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicInteger

class WaitingLiveData : LiveData<Boolean>() {
    private val counter = AtomicInteger(0)

    init {
        this.value = false
    }

    fun increment() {
        if (counter.getAndIncrement() == 0) {
            postValue(true)
        }
    }

    fun decrement() {
        while (true) {
            val current = counter.get()
            // Extra decrements are ignored, so the count never drops below zero.
            if (current <= 0) return
            if (counter.compareAndSet(current, current - 1)) {
                if (current == 1) postValue(false)
                return
            }
        }
    }
}
