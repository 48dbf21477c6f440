/*
 * Republishes every Customer it collects into the view model's customerFlow, so collecting any
 * Customer flow with it feeds that flow.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.search.Customer
import kotlinx.coroutines.flow.FlowCollector

internal class CustomerCollector(private val viewModel: FlightListViewModel) :
    FlowCollector<Customer> {
    override suspend fun emit(value: Customer) {
        viewModel.customerFlow.emit(value)
    }
}
