/*
 * Turns each list of bag connections into tab data, one tab per connection, in list order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

class ConnectionTabsCollector(private val collector: FlowCollector<ImmutableList<TrinityTabData>>) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Titles join departure and id with a hyphen, so departure "A" and id "B" give "A - B"; an
        // empty list emits an empty tab list.
        collector.emit(value = value.map { connection -> TrinityTabData(title = "${connection.departure} - ${connection.id}") }.toImmutableList())
    }
}
