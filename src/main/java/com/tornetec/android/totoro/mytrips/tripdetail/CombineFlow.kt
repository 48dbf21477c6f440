/*
 * Adapts kotlinx combine to a fixed fifteen-argument transform: each collection combines the given
 * flows and passes the latest values of the first fifteen to transform, emitting its result to the
 * collector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombineFlow(
    private val flows: Array<Flow<Any? >>,
    private val transform: suspend (
        Any?, Any?, Any?, Any?, Any?,
        Any?, Any?, Any?, Any?, Any?,
        Any?, Any?, Any?, Any?, Any?
    ) -> Any
) : Flow<Any > {
    override suspend fun collect(collector: FlowCollector<Any >) {
        // combine emits only after every flow has emitted once; the array needs at least fifteen
        // flows, and values past index 14 are ignored.
        combine(*flows) { array ->
            transform(
                array[0], array[1], array[2], array[3], array[4],
                array[5], array[6], array[7], array[8], array[9],
                array[10], array[11], array[12], array[13], array[14]
            )
        }.collect(collector)
    }
}
