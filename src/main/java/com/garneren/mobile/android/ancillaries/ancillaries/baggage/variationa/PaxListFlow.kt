/*
 * Flow of passengers restricted to one connection: each collection sends the source passenger flow
 * through a PaxListCollector with the key, so filtering happens on every emission.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaxListFlow(
    private val pax: Flow<List<PaxOffer>>,
    private val key: String
) : Flow<ImmutableList<PaxOffer>> {
    override suspend fun collect(collector: FlowCollector<ImmutableList<PaxOffer>>) {
        pax.collect(PaxListCollector(collector, key))
    }
}
