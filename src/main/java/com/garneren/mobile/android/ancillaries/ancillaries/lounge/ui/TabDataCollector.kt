/*
 * Turns each emitted segment list into an immutable list of tab entries, one per segment, in the
 * same order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class TabDataCollector(
    private val collector: FlowCollector<ImmutableList<TrinityTabData>>
) : FlowCollector<List<AncillaryDataSegment>> {
    override suspend fun emit(value: List<AncillaryDataSegment>) {
        collector.emit(
            value.map {
                // Only the title is carried over, so a tab's position is its sole link back to its
                // segment. An empty segment list emits an empty tab list.
                TrinityTabData(title = it.title)
            }.toImmutableList()
        )
    }
}
