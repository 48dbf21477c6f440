/*
 * Represents booking details as loading, error, or a success carrying flight details and ticket
 * conditions.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking.state

import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState

sealed class BookingDetailsState {
    /**
     * Flight details must already be a success, while ticket conditions may be in any state.
     */
    data class Success(
        val flightDetailsState: FlightDetailsState.Success,
        val ticketConditionState: TicketConditionState,
    ) : BookingDetailsState()

    data object Loading : BookingDetailsState()

    data object Error : BookingDetailsState()
}
