/*
 * Wraps a flow of lounge product lists so that collectors receive, for each upstream list, the
 * product for one segment or null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaxOffersForSegmentFlow(
    private val flow: Flow<List<LoungeProduct>>,
    private val segment: AncillaryDataSegment?
) : Flow<LoungeProduct?> {
    override suspend fun collect(collector: FlowCollector<LoungeProduct?>) {
        // Each collect call builds a fresh PaxOffersForSegmentCollector around that call's
        // collector and suspends while the upstream flow is collected.
        flow.collect(PaxOffersForSegmentCollector(collector, segment))
    }
}
