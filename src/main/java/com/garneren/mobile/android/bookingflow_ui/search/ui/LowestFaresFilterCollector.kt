package com.garneren.mobile.android.bookingflow_ui.search.ui

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters without changing states. A rejected state produces no emission downstream.
 */
class LowestFaresFilterCollector(
    private val collector: FlowCollector<BookingFlowState>
) : FlowCollector<BookingFlowState> {

    override suspend fun emit(value: BookingFlowState) {
        // Only states with a travel party in the ABT flow are passed on
        if (value.travelParty.isEmpty() || value.flowType != FlowType.ABT) return
        collector.emit(value)
    }
}
