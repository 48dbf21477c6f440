/*
 * Narrows every passenger's offers and purchased bags to one connection key and emits the result
 * as immutable lists; passengers are kept even when both lists end up empty.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

class PaxListCollector(
    private val collector: FlowCollector<ImmutableList<PaxOffer>>,
    private val key: String
) : FlowCollector<List<PaxOffer>> {
    override suspend fun emit(value: List<PaxOffer>) {
        collector.emit(value.map {
            it.copy(
                offers = it.offers.filter {
                    it.connectionBtuId == key
                }.toImmutableList(),
                bagPurchased = it.bagPurchased.filter {
                    it.connectionId == key
                }.toImmutableList(),
            )
        }.toImmutableList())
    }
}
