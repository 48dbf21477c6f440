/*
 * Forwards only the customer of each booking flow state to the wrapped collector, so
 * CustomerMappingFlow can expose a stream of customers alone.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

class CustomerMappingCollector(
    private val collector: FlowCollector<Customer>,
) : FlowCollector<BookingFlowState> {
    override suspend fun emit(value: BookingFlowState) {
        collector.emit(value.customer)
    }
}
