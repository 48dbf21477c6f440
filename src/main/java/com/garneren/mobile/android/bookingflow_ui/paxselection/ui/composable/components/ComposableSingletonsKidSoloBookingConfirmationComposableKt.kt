package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.runtime.Composable

/**
 * Being an object, it creates this lambda only once and shares that one instance.
 */
object ComposableSingletonsKidSoloBookingConfirmationComposableKt {
    // Shows the kid solo booking confirmation with all of its default arguments
    private var kidSoloBookingConfirmation: @Composable () -> Unit = {
        KidSoloBookingConfirmationComposable()
    }
}
