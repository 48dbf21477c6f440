/*
 * Adapts a flow of segment lists into a flow of immutable tab data lists by routing every upstream
 * emission through TabDataCollector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TabDataFlow(
    private val flow: Flow<List<AncillaryDataSegment>>
) : Flow<ImmutableList<TrinityTabData>> {
    override suspend fun collect(collector: FlowCollector<ImmutableList<TrinityTabData>>) {
        // Every collect call wraps the caller's collector in its own TabDataCollector and suspends
        // until the upstream flow completes.
        flow.collect(TabDataCollector(collector))
    }
}
