/*
 * Combines the array's flows and passes the latest value of each of the first six, in array order,
 * to a six-argument transform, re-emitting every result.
 */
package com.garneren.mobile.android.homepage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class CombinedHomepageFlow2(
    private val flows: Array<Flow<Any?>>,
    private val transform: suspend (
        Any?,
        Any?,
        Any?,
        Any?,
        Any?,
        Any?
    ) -> Any?
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // No result appears until every flow has emitted at least once.
        combine(*flows) { args ->
            transform(
                args[0],
                args[1],
                args[2],
                args[3],
                args[4],
                args[5]
            )
        }.collect { collector.emit(it) }
    }
}
