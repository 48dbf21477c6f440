/*
 * Holds one reusable composable lambda that draws TopDealsEmptyScreen with no arguments.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.runtime.Composable

object ComposableSingletonsTopDealsEmptyScreenKt {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsEmptyScreen()
    }
}
