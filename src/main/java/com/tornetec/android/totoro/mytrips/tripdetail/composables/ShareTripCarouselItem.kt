/*
 * Wraps a ShareTripData so a caller in a ColumnScope can render it with ShareTripView through
 * Content.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.tornetec.android.totoro.mytrips.tripdetail.data.ShareTripData

internal class ShareTripCarouselItem(
    private val data: ShareTripData,
) {
    @Composable
    fun ColumnScope.Content() {
        ShareTripView(shareTripData = data)
    }
}
