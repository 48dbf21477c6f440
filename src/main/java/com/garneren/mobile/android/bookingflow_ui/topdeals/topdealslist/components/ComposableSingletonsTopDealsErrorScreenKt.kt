/*
 * Holds one reusable composable lambda that draws TopDealsErrorScreen with an empty trailing
 * callback.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.runtime.Composable

object ComposableSingletonsTopDealsErrorScreenKt {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsErrorScreen {}
    }
}
