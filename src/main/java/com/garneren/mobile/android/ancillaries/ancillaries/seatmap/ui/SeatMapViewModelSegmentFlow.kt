/*
 * Flow of the current reservation segment. Collecting it collects the upstream reservation flow
 * through a SeatMapViewModelSegmentCollector, so each reservation yields one segment or null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SeatMapViewModelSegmentFlow(
    private val upstream: Flow<AncillariesReservation?>,
    private val viewModel: SeatMapViewModel,
) : Flow<AncillariesReservation.Segment?> {
    override suspend fun collect(collector: FlowCollector<AncillariesReservation.Segment?>) {
        // The input segment id is read on each emission, not when this flow is built.
        upstream.collect(SeatMapViewModelSegmentCollector(collector, viewModel))
    }
}
