/*
 * Maps each emitted list of connections to an immutable list of tab entries, one per connection in
 * the same order, and passes it to the wrapped collector; an empty list gives no tabs.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.BagPurchaseViewModel.BagConnection
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class BagConnectionTabsCollector(
    private val collector: FlowCollector<ImmutableList<TrinityTabData>>
) : FlowCollector<List<BagConnection>> {
    override suspend fun emit(value: List<BagConnection>) {
        collector.emit(
            value = value
                .map {
                    // Labels join departure and arrival with a dash, e.g. "Oslo - Rome".
                    TrinityTabData(
                        text = "${it.departure} - ${it.arrival}"
                    )
                }.toImmutableList()
        )
    }
}
