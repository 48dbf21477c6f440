package com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui

import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState

/**
 * Combines flight details and ticket condition states to produce overall booking details state.
 *
 * Only once the tab information list is no longer empty does this function produce
 * a success state combining the flight details and ticket condition states; errors from
 * the flight details state are propagated. While tab information is loading,
 * a [BookingDetailsState.Loading] state is returned.
 *
 * @param flightDetailsState Current state of flight details fetching.
 * @param ticketConditionState Current state of ticket condition fetching.
 * @return A combined [BookingDetailsState] representing success, loading, or error conditions.
 */
internal fun BookingDetailsViewModel.combineBookingDetailsState(flightDetailsState: FlightDetailsState, ticketConditionState: TicketConditionState): BookingDetailsState {
    // Only the flight details state decides Error or Loading. The ticket condition state is passed
    // through as is, even when it is Error or Loading.
    return when (flightDetailsState) {
        is FlightDetailsState.Error -> BookingDetailsState.Error
        is FlightDetailsState.Loading -> BookingDetailsState.Loading
        is FlightDetailsState.Success -> {
            // An empty tab information list counts as still loading, so Success waits until tabs
            // exist even when the flight details have already loaded.
            when (tabInformationFlow.value.isEmpty()) {
                false -> BookingDetailsState.Success(
                    flightDetailsState = flightDetailsState,
                    ticketConditionState = ticketConditionState,
                )

                true -> BookingDetailsState.Loading
            }
        }
    }
}
