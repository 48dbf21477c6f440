/*
 * Holds one reusable composable lambda that draws TopDealsZones with fixed inputs: two nulls, an
 * empty callback and one that returns null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsTopDealsZonesKt {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsZones(Modifier, true, null, null, { _, _ -> }, { _, _, _ -> null })
    }
}
