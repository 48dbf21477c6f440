/*
 * Exposes a source of bag connection lists as a flow of tab lists by routing each emission through
 * a ConnectionTabsCollector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionTabsFlow(private val source: Flow<List<BagPurchaseViewModel.BagConnection>>) : Flow<ImmutableList<TrinityTabData>> {
    /**
     * Each collect call wraps that call's own downstream collector, so every subscriber receives
     * its own tab lists.
     */
    override suspend fun collect(collector: FlowCollector<ImmutableList<TrinityTabData>>) = source.collect(ConnectionTabsCollector(collector))
}
