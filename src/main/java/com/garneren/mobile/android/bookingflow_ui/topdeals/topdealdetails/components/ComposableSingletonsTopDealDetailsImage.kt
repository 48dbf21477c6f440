/*
 * Holds one composable lambda that renders TopDealsLoadingImage with its default arguments.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.bookingflow_ui.topdeals.components.TopDealsLoadingImage

object ComposableSingletonsTopDealDetailsImage {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsLoadingImage()
    }
}
