/*
 * Renders the timeline title composable with one fixed ConnectionItem.TimelineTitle value.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

internal object TripDetailScreenComposables {

    private val timelineTitleLambda: @Composable () -> Unit = {
        timelineTitlePreview()
    }

    @Composable
    private fun timelineTitlePreview(){
        // The argument is a fixed number. The text it produces is decided inside
        // showTimelineTitle.
        showTimelineTitle(item = ConnectionItem.TimelineTitle(3900000))
    }
}
