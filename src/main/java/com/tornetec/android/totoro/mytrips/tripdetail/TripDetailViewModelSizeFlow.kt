package com.tornetec.android.totoro.mytrips.tripdetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each list of the source flow to its size.
class TripDetailViewModelSizeFlow(
    private val source: Flow<List<*>>
) : Flow<Int> {

    /**
     * Cold flow: each call to collect starts a fresh collection of source.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(TripDetailViewModelSizeCollector(collector))
    }

}
