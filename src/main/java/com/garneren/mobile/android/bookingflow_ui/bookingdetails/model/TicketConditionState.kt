/*
 * Represents ticket-conditions loading as one of three states: loading, failed, or loaded with
 * data to show.
 */
package com.garneren.mobile.android.bookingflow_ui.bookingdetails.model

import androidx.annotation.StringRes
import com.garneren.mobile.android.bookingflow_ui.timetothink.model.TimeToThinkBaggageAndPassengerData

sealed class TicketConditionState {
    data object Error : TicketConditionState()

    data object Loading : TicketConditionState()

    /**
     * Refundability is passed as a string resource id, and warningText defaults to null when no
     * warning applies.
     */
    data class Success(
        @StringRes val refundableResId: Int,
        val fareType: String?,
        val baggageAndPassengerData: List<TimeToThinkBaggageAndPassengerData>,
        val conditions: List<TicketConditionData>,
        val warningText: String? = null,
    ) : TicketConditionState()
}
