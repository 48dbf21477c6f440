package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * LowestFareItemsMapFlow : Kotlin Flow builder for FlightList
 *
 * This Flow filters out some data that aren't useful to display lowest fares information
 */
internal class LowestFareItemsMapFlow(private val flow: Flow<BookingFlowState>, private val model: FlightListViewModel) : Flow<List<LowestFareItem>> {
    override suspend fun collect(collector: FlowCollector<List<LowestFareItem>>) {
        // Unlike the summary filter, no forWhat or connection map check happens here; only empty
        // lists from getLowestFareItems are dropped.
        flow.collect(LowestFareItemsMapCollector(collector, model))
    }
}
