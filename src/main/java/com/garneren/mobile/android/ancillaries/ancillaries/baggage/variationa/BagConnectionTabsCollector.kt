/*
 * Turns each emitted connection list into one tab per connection, in the same order, and emits the
 * tabs as an immutable list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

class BagConnectionTabsCollector(
    private val collector: FlowCollector<ImmutableList<TrinityTabData>>
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Example: departure A and arrival B give the title "A - B"; an empty connection list
        // emits an empty tab list.
        val list = value.map {
            TrinityTabData(
                title = "${it.departure} - ${it.arrival}"
            )
        }.toImmutableList()

        collector.emit(list)
    }
}
