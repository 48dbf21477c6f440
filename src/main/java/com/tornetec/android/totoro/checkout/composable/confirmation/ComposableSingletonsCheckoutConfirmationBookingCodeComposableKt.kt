/*
 * Holds a composable lambda that renders the booking-code composable with the fixed sample booking
 * code ABC123.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.runtime.Composable

object ComposableSingletonsCheckoutConfirmationBookingCodeComposableKt {
    val lambda__1138225934: @Composable () -> Unit = {
        CheckoutConfirmationBookingCodeComposable(
            automationTagPrefix = "",
            bookingCode = "ABC123"
        )
    }
}
