/*
 * A cold Flow that maps BookingFlowState values to LowestFareDateInformation: each collect starts
 * a fresh upstream collection wrapped in LowestFareMapCollector, which does the per-item
 * conversion with the view model.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LowestFareMapFlow(
    private val upstream: Flow<BookingFlowState>,
    private val viewModel: FlightListViewModel
) : Flow<LowestFareDateInformation> {
    override suspend fun collect(collector: FlowCollector<LowestFareDateInformation>) {
         return upstream.collect(LowestFareMapCollector(collector, viewModel))
    }
}
