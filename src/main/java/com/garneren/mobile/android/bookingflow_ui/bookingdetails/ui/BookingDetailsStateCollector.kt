package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState

/**
 * Collector of the booking details state.
 * Re-emits each collected state into the view model's state flow.
 *
 * @property viewModel The view model to collect the state.
 */
internal class BookingDetailsStateCollector(private val viewModel: BookingDetailsViewModel) {

    /**
     * The collector.
     *
     * @param state The state of the view.
     */
    suspend operator fun invoke(state: BookingDetailsState) {
        // The state is forwarded unchanged, with no filtering or deduplication, and this suspends
        // within the caller's coroutine.
        viewModel.bookingDetailsStateFlow.emit(state)
    }
}
