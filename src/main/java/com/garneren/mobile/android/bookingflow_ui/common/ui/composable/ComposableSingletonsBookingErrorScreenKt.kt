/*
 * Holds two fixed composable lambdas that draw BookingErrorScreen with an empty title and a first
 * action that does nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsBookingErrorScreenKt {
    private val `lambda$1487586266`: @Composable () -> Unit = {
        BookingErrorScreen(
            errorMessageTitle = "",
            onFirstActionClick = {}
        )
    }
    /**
     * Differs from the first lambda only by also passing errorMessageBody as an Int.
     */
    private val `lambda$867393649`: @Composable () -> Unit = {
        BookingErrorScreen(
            errorMessageBody = 2614,
            errorMessageTitle = "",
            onFirstActionClick = {}
        )
    }
}
