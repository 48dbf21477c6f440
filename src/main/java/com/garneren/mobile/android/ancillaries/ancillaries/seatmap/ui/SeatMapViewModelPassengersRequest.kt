package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger

internal class SeatMapViewModelPassengersRequest(
    private val passengers: List<SeatmapPassenger>,
    private val viewModel: SeatMapViewModel,
) {
    // Requests the seat map for the first passenger, if any
    suspend fun request() {
        passengers.firstOrNull()?.let {
            // The passenger id and the segment id both come from that same first entry.
            viewModel.requestSeatMap(it.passengerId, it.segmentId)
        }
    }
}
