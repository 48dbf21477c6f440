package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview content composable for the time-to-think ticket conditions bottom sheet.
 *
 * Its role is to render the list of ticket conditions from the given booking details for preview purposes.
 */
class TimeToThinkConditionPreviewContent {
    @Composable
    fun renderPreview(
        success: BookingDetailsState.Success,
    ) {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
        ) {
            // A hard cast: any ticketConditionState other than Success throws ClassCastException.
            // The empty prefix leaves the bare tag names.
            conditionsList(
                conditionsData = (success.ticketConditionState as TicketConditionState.Success).ticketConditions,
                automationTagPrefix = "",
            )
        }
    }
}
