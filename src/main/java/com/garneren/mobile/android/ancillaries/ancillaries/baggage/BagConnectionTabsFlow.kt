/*
 * Turns a flow of connection lists into a flow of tab lists by collecting the source through
 * BagConnectionTabsCollector; nothing runs until collect is called, and each source list yields
 * one tab list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.BagPurchaseViewModel.BagConnection
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagConnectionTabsFlow(
    private val source: Flow<List<BagConnection>>
) : Flow<ImmutableList<TrinityTabData>> {
    override suspend fun collect(collector: FlowCollector<ImmutableList<TrinityTabData>>) {
        source.collect(BagConnectionTabsCollector(collector))
    }
}
