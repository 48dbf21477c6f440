package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview content composable for the time-to-think passenger-only bottom sheet.
 *
 * Its role is to render the first passenger with their baggage data from the given
 * booking details for preview purposes.
 */
class TimeToThinkPassengerPreviewContent {
    @Composable
    fun renderPreview(
        success: BookingDetailsState.Success,
    ) {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
        ) {
            // first() throws NoSuchElementException when passengers is empty. Index 0 gives the
            // label number 1.
            renderPassenger(
                index = 0,
                passengerData = (success.ticketConditionState as TicketConditionState.Success).passengers.first(),
                automationTagPrefix = "",
            )
        }
    }
}
