/*
 * Holds one fixed composable lambda that draws BookingEmptyScreen with an empty emptyListMessage.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsBookingEmptyScreenKt {
    private val `lambda$-222812661`: @Composable () -> Unit = {
        BookingEmptyScreen(
            emptyListMessage = ""
        )
    }
}
