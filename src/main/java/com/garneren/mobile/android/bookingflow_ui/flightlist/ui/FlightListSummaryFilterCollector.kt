package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kotlin Flow collector, [emit] will be called on Flow's flow filter.
 *
 * In this implementation of [FlowCollector] we re-emit the received data if forWhat is positive
 * and the connection state map holds an entry for it.
 *
 */
internal class FlightListSummaryFilterCollector(private val collector: FlowCollector<BookingFlowState>, private val model: FlightListViewModel) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        // A forWhat of zero or below drops every state. So does a missing connection map entry, so
        // the map step only receives states that have one.
        if (model.flightListParameters.connectionIndex > 0 && value.connectionStateMap[model.flightListParameters.connectionIndex] != null) {
            collector.emit(value)
        }
    }
}
