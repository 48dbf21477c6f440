/*
 * Maps each emitted connection list to a route label through ConnectionTextCollector, one label
 * per list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionTextFlow(private val source: Flow<List<BagPurchaseViewModel.BagConnection>>) : Flow<String> {
    /**
     * Collection runs in the caller's coroutine and adds no buffering of its own.
     */
    override suspend fun collect(collector: FlowCollector<String>) = source.collect(ConnectionTextCollector(collector))
}
