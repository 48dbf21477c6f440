package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Preview content composable for the ticket conditions section of the bottom sheet.
 *
 * Its role is to render the ticket conditions UI using the state from the provided booking
 * details, displaying the section in isolation.
 */
class TimeToThinkTicketConditionPreviewContent {
    @Composable
    fun renderPreview(
        success: BookingDetailsState.Success,
    ) {
        Column(
            modifier = Modifier.background(TrinityTheme.colors.background),
        ) {
            // Passed through without a cast, so any state works here. A Loading state previews the
            // shimmer.
            ticketConditionSection(
                ticketConditionState = success.ticketConditionState,
                automationTagPrefix = "",
            )
        }
    }
}
