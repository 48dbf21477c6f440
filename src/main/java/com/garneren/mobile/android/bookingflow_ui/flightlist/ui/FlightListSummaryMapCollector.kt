package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kotlin Flow collector, [emit] will be called on FlightListSummaryMapFlow's flow map.
 *
 * When there's a flow emission we create the summary state and emit it to the summary state flow for the UI to use
 *
 */
internal class FlightListSummaryMapCollector(private val collector: FlowCollector<Unit>, private val model: FlightListViewModel) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        // The summary is published before Unit is emitted downstream. If createSummaryState
        // throws, Unit is never emitted and the exception leaves collect.
        model.summaryStateMutableLiveData.emit(FlightListUtil.createSummaryState(model.appDateFormatter, value, model.flightListParameters.connectionIndex))
        collector.emit(Unit)
    }
}
