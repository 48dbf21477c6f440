package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that filters upstream [BookingFlowState] emissions.
 * Only states containing a valid travel date for the current connection will be forwarded.
 *
 * @param upstream the source flow.
 * @param viewModel the ViewModel managing the booking state.
 */
internal class AvailableOffersFilterFlow(
    private val upstream: Flow<BookingFlowState>,
    private val viewModel: FlightListViewModel
) : Flow<BookingFlowState> {

    /**
     * Each collect starts its own upstream collection with a new filtering collector. Nothing is
     * buffered or shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<BookingFlowState>) {
        upstream.collect(AvailableOffersFilterCollector(collector, viewModel))
    }
}
