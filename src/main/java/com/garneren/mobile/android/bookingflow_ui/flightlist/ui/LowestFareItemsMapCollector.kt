package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getLowestFareItems
import kotlinx.coroutines.flow.FlowCollector

/**
 * LowestFareItemsMapCollector : Kotlin Flow collector, [emit] will be called on LowestFareItemsMapFlow's flow mapNotNull.
 *
 * In this implementation of [FlowCollector] we send to the flow collector the list of lowest fares if not empty
 *
 */
internal class LowestFareItemsMapCollector(private val collector: FlowCollector<List<LowestFareItem>>, private val model: FlightListViewModel) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        val list = value.getLowestFareItems(model.flightListParameters.connectionIndex)
        // An empty list is not forwarded, so a state with no fares for forWhat emits nothing, and
        // the last list emitted stays the latest one seen downstream.
        if (list.isNotEmpty()) {
            collector.emit(list)
        }
    }
}
