package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

// Shared composable content that shows a single timeline title
object ComposableSingletonsTripDetailScreenKt {
    /**
     * Held once in this object; the title always uses the fixed value 3900000L.
     */
    internal val lambda1: @Composable () -> Unit = {
        TimelineTitle(ConnectionItem.TimelineTitle(3900000L))
    }
}
