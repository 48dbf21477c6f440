package com.tornetec.android.totoro

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * That class is used to transform a [Flow] of [Boolean] into a flow with a "boolean" filter.
 * @param flow The specified [Flow] you want to filter true value.
 */
class BooleanFilterFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {

    /**
     * On this method, the specified [flow] is collected with a custom [FlowCollector].
     * @param collector The [FlowCollector] we want to add to the source [flow].
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each call wraps the caller's collector and collects the source again, so every collector
        // gets its own filtered stream.
        flow.collect(BooleanFilterCollector(collector))
    }
}
