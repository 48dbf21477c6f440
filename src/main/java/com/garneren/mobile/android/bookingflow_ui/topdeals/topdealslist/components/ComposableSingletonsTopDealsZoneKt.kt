/*
 * Holds one reusable composable lambda that draws TopDealsZone with fixed inputs, and its
 * three-argument lambda always returns null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsTopDealsZoneKt {
    internal val lambda1: @Composable () -> Unit = {
        TopDealsZone(Modifier, true, null, {}, { _, _, _ -> null })
    }
}
