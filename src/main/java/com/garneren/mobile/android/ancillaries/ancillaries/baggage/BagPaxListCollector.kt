/*
 * Narrows each emitted passenger list to one connection: every passenger is kept, in order, but
 * their offers and purchased bags are filtered to the given connectionId, and the result goes on
 * as an immutable list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class BagPaxListCollector(
    private val collector: FlowCollector<ImmutableList<PaxOffer>>,
    private val connectionId: String
) : FlowCollector<List<PaxOffer>> {
    override suspend fun emit(value: List<PaxOffer>) {
        collector.emit(
            value.map {
                // copy keeps the passenger's other fields, so a passenger with nothing on this
                // connection stays, with empty lists.
                it.copy(
                    offers = it.offers.filter {
                        it.connectionId == connectionId
                    }.toImmutableList(),
                    bagPurchased = it.bagPurchased.filter {
                        it.connectionId == connectionId
                    }.toImmutableList()
                )
            }.toImmutableList()
        )
    }
}
