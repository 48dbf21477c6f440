package com.tornetec.android.totoro.mytrips.tripdetail

import kotlinx.coroutines.flow.FlowCollector

// Emits the size of every list it receives.
class TripDetailViewModelSizeCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<List<*>> {

    /**
     * Every list produces one emission, in order; an empty list emits 0 rather than being skipped.
     */
    override suspend fun emit(value: List<*>) {
        collector.emit(value.size)
    }

}
