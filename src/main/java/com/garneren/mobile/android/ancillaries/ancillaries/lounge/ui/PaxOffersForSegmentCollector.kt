/*
 * Forwards, for each emitted list of lounge products, the first product whose segmentId equals the
 * given segment's id.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProduct
import com.garneren.mobile.android.ancillaries.common.model.AncillaryDataSegment
import kotlinx.coroutines.flow.FlowCollector

internal class PaxOffersForSegmentCollector(
    private val collector: FlowCollector<LoungeProduct?>,
    private val segment: AncillaryDataSegment?
) : FlowCollector<List<LoungeProduct>> {
    override suspend fun emit(value: List<LoungeProduct>) {
        collector.emit(
            value.firstOrNull {
                // A null segment compares against null. When no product matches, null is emitted
                // rather than the emission being skipped.
                it.segmentId == segment?.id
            }
        )
    }
}
