/*
 * Maps each index to the connection at that position in the view model's current reservation. It
 * emits null when the reservation or its connections are missing, or the index is out of range.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapConnectionFlowCollector(
    private val collector: FlowCollector<ResConnection?>,
    private val viewModel: TripDetailViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        collector.emit(viewModel.reservation?.connections?.getOrNull(value))
    }
}
