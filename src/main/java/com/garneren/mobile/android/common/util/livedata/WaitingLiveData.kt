package com.garneren.mobile.android.common.util.livedata

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds true while increments outnumber decrements. postValue may merge quick changes, so
 * observers may see only the final state.
 */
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
        when {
            counter.get() <= 0 -> return
            counter.decrementAndGet() == 0 -> postValue(false)
        }
    }
}
