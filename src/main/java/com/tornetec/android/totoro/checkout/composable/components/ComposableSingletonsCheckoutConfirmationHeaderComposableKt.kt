/*
 * Holds a composable lambda that draws the confirmation header with three fixed boolean flags, an
 * info text and an empty trailing callback.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsCheckoutConfirmationHeaderComposableKt {
    private val confirmationHeaderPreview: @Composable () -> Unit = {
        CheckoutConfirmationHeaderComposable(Modifier, "", true, false, true, infoText = "34 Days to new york") { }
    }
}
