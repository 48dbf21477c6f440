package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow transformer that emits [BookingFlowState] values to [AvailableOffersMapCollector],
 * which fetches available offers for the current connection.
 *
 * This flow continuously observes booking state changes and triggers the offer fetching logic.
 *
 * @param upstream the original flow of [BookingFlowState].
 * @param viewModel the ViewModel that manages booking state and offer requests.
 */
internal class AvailableOffersMapFlow(
    private val upstream: Flow<BookingFlowState>,
    private val viewModel: FlightListViewModel,
) : Flow<Unit> {

    /**
     * Each call subscribes to upstream anew. Because emit suspends until the fetch finishes,
     * fetches for successive states run one at a time, never concurrently.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Collects booking state values and transforms them via [AvailableOffersMapCollector]
        upstream.collect(
            AvailableOffersMapCollector(collector, viewModel),
        )
    }
}
