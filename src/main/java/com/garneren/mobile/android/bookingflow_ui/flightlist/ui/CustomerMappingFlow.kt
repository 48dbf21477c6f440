/*
 * Exposes a flow of customers taken from an upstream booking-state flow: collecting it collects
 * the upstream and passes every state through CustomerMappingCollector, with no buffering or
 * deduplication.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerMappingFlow(
    private val upstream: Flow<BookingFlowState>,
) : Flow<Customer> {
    override suspend fun collect(collector: FlowCollector<Customer>) {
        upstream.collect(CustomerMappingCollector(collector))
    }
}
