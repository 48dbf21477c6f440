/*
 * Maps each emitted segment list to the position of the segment whose id equals input.segmentId,
 * and forwards that index.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentIndexCollector(
    private val collector: FlowCollector<Int>,
    private val input: AncillariesInput
) : FlowCollector<List<AncillaryDataSegment>> {
    override suspend fun emit(value: List<AncillaryDataSegment>) {
        // indexOfFirst gives -1 when no segment matches or the list is empty, so downstream code
        // must handle -1.
        collector.emit(value.indexOfFirst { it.id == input.segmentId })
    }
}
