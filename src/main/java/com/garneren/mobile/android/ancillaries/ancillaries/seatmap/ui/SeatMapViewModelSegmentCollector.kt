/*
 * Maps each emitted reservation to the segment whose id matches the view model's input segment id,
 * and emits that segment downstream.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import kotlinx.coroutines.flow.FlowCollector

internal class SeatMapViewModelSegmentCollector(
    private val collector: FlowCollector<AncillariesReservation.Segment?>,
    private val viewModel: SeatMapViewModel,
) : FlowCollector<AncillariesReservation?> {
    // Emits the reservation segment matching the current input's segment, or null
    override suspend fun emit(value: AncillariesReservation?) {
        // A null reservation, a null segment list or no match all emit null; with duplicate ids
        // the first match wins.
        collector.emit(value?.segments?.firstOrNull {
            it.id == viewModel.ancillariesInput.segmentId
        })
    }
}
