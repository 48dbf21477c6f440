/*
 * Exposes two ColumnScope lambdas that draw nothing, for use as card bodies. It also privately
 * holds a lambda that draws PassengerDetailsLoadingScreen with no arguments.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsPassengerDetailsLoadingScreenKt {
    // Empty content for the placeholder cards
    val firstAppCardContent: @Composable ColumnScope.() -> Unit = {}

    val secondAppCardContent: @Composable ColumnScope.() -> Unit = {}

    private val loadingScreenContent: @Composable () -> Unit = {
        PassengerDetailsLoadingScreen()
    }
}
