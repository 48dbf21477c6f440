/*
 * Holds one composable lambda that renders the back navigation icon with an empty click handler,
 * so tapping it does nothing.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.runtime.Composable

object ComposableSingletonsTopDealsDetailsBackNavigationIcon {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsDetailsBackNavigationIcon(
            onClickNavigationIcon = {}
        )
    }
}
