package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType

internal object ComposableSingletonsGoShowAlternativeFlightWaitingBottomSheetScreenKt {
    /**
     * Lambda function for the summary content of the waiting bottom sheet screen.
     * It calls the GoShowAlternativeFlightWaitingBottomSheetScreen composable with the SUMMARY type.
     */
    private val waitingSummaryContent: @Composable () -> Unit = {
        Column {
            // All three callbacks are empty no-ops, so this content only renders and reacts to
            // nothing. The two lambdas differ only in the AlternativeFlightListScreenType they
            // pass.
            AlternativeFlightWaitingListScreen(
                AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN,
                {},
                {},
                {},
            )
        }
    }

    /**
     * Lambda function for the display list content of the waiting bottom sheet screen.
     * It calls the GoShowAlternativeFlightWaitingBottomSheetScreen composable with the DISPLAY_LIST type.
     */
    private val waitingDisplayListContent: @Composable () -> Unit = {
        Column {
            AlternativeFlightWaitingListScreen(
                AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN,
                {},
                {},
                {},
            )
        }
    }
}
