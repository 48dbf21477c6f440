/*
 * Exposes, as a flow of Int, the position of the input's segment within each upstream segment
 * list.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SegmentIndexFlow(
    private val flow: Flow<List<AncillaryDataSegment>>,
    private val input: AncillariesInput
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // A new SegmentIndexCollector is built for each collect call, wrapping that call's
        // downstream collector.
        flow.collect(SegmentIndexCollector(collector, input))
    }
}
