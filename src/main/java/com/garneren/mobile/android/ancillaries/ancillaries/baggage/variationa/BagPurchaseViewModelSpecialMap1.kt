/*
 * A Flow of tab-data lists that, when collected, subscribes to the wrapped upstream flow and
 * passes each value through BagPurchaseViewModelSpecialMap1Collector wrapping the downstream
 * collector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap1(private val flow: Flow<ImmutableList<TrinityTabData>>) : Flow<ImmutableList<TrinityTabData>> {
    override suspend fun collect(collector: FlowCollector<ImmutableList<TrinityTabData>>) {
        // Each collect call starts a fresh collection of the upstream flow, and nothing is cached
        // between collectors.
        flow.collect(BagPurchaseViewModelSpecialMap1Collector(collector))
    }
}
