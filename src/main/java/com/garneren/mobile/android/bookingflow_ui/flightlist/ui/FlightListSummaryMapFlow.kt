package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlightListSummaryMapFlow : Kotlin Flow builder for FlightList
 *
 * This Flow turns each booking flow state into a summary state emission
 */
internal class FlightListSummaryMapFlow(private val flow: Flow<BookingFlowState>, private val model: FlightListViewModel) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // The Flow<Unit> carries no data; its only effect is updating summaryStateMutableLiveData,
        // so it must be collected for summaries to appear.
        flow.collect(FlightListSummaryMapCollector(collector, model))
    }
}
