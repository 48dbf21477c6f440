/*
 * Narrows a flow of passenger offer lists to one connection by collecting the source through
 * BagPaxListCollector, emitting one filtered immutable list per source list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagPaxListFlow(
    private val source: Flow<List<PaxOffer>>,
    private val connectionId: String
) : Flow<ImmutableList<PaxOffer>> {
    override suspend fun collect(collector: FlowCollector<ImmutableList<PaxOffer>>) {
        source.collect(BagPaxListCollector(collector, connectionId))
    }
}
