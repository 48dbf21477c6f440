package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getTravelDate
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class used in [AvailableOffersFilterFlow].
 * Decides whether a given [BookingFlowState] should be emitted based on whether
 * it contains a valid travel date for the current connection.
 *
 * @param T type of the input values from upstream.
 * @param downstream downstream [FlowCollector].
 * @param viewModel the ViewModel managing the booking state.
 */
internal class AvailableOffersFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val viewModel: FlightListViewModel
) : FlowCollector<T> {

    /**
     * Collects only the values that contain a valid travel date
     * for the current connection.
     *
     * @param value the latest [BookingFlowState] value.
     */
    override suspend fun emit(value: T) {
        // The unchecked cast throws if upstream emits anything other than a BookingFlowState. The
        // connection index is read on each emit, so the selection at that moment decides.
        if (
            (value as BookingFlowState).getTravelDate(viewModel.flightListParameters.connectionIndex)
            != null
        ) {
            // States without a travel date are dropped, and nothing is emitted for them.
            downstream.emit(value)
        }
    }
}
