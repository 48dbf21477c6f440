/*
 * Gives the three states of the booking details screen: loading, error, or success. Only success
 * carries flight details and ticket conditions.
 */
package com.garneren.mobile.android.bookingflow_ui.bookingdetails.model

import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState

sealed class BookingDetailsState {
    data class Success(
        val flightDetailsState: FlightDetailsState.Success,
        val ticketConditionState: TicketConditionState,
    ) : BookingDetailsState()

    data object Loading : BookingDetailsState()
    data object Error : BookingDetailsState()
}
