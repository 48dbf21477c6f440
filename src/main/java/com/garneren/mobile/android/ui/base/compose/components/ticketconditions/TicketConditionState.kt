/*
 * Models the ticket conditions screen as one of three states: loading, error, or success carrying
 * a refundability string resource, fare type, passenger and baggage rows, condition sections and
 * an optional warning.
 */
package com.garneren.mobile.android.ui.base.compose.components.ticketconditions

import androidx.annotation.StringRes
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPassengerAndBaggageInfo

/**
 * Represents the different states of the ticket conditions screen.
 */
sealed class TicketConditionState {
    data object Loading : TicketConditionState()
    data object Error : TicketConditionState()
    data class Success(
        @StringRes val refundableResId : Int,
        val fareType: String?,
        val baggageAndPassengerData: List<BookingPassengerAndBaggageInfo>,
        val conditions: List<TicketConditionData>,
        val warningText: String?
    ) : TicketConditionState()
}
