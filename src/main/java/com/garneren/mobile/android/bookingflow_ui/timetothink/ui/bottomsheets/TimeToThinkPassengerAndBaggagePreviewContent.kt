package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview content composable for the time-to-think passenger and baggage bottom sheet.
 *
 * Its role is to render the passenger and baggage section using the given booking details.
 */
class TimeToThinkPassengerAndBaggagePreviewContent {
    @Composable
    fun renderPreview(
        success: BookingDetailsState.Success,
    ) {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
        ) {
            // Cast to Success before the call, so a non-Success state throws here. The loading
            // shimmer can never appear in this preview.
            passengerAndBaggageSheet(
                ticketConditionState = success.ticketConditionState as TicketConditionState.Success,
                automationTagPrefix = "",
            )
        }
    }
}
