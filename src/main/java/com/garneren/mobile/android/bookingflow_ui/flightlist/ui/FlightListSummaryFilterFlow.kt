package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlightListSummaryFilterFlow : Kotlin Flow builder for FlightList
 *
 * This Flow filters out some data that aren't useful to display summary information
 */
internal class FlightListSummaryFilterFlow(private val flow: Flow<BookingFlowState>, private val model: FlightListViewModel) : Flow<BookingFlowState> {
    override suspend fun collect(collector: FlowCollector<BookingFlowState>) {
        // Each collect wraps the given collector in a new filter collector, so every downstream
        // collector runs its own upstream collection.
        flow.collect(FlightListSummaryFilterCollector(collector, model))
    }
}
