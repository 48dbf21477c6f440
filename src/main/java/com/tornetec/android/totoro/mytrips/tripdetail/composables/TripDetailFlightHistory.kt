/*
 * Renders a trip's flight history as a full-size, padded lazy list, turning each timeline
 * connection item into one read-only timeline section through a private list-scope extension.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

@Composable
fun TripDetailFlightHistory(timelineItems: List<ConnectionItem.Timeline>) {
    // The list fills all available space and pads every edge by the same theme padding value.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(all = AeroPaddings.padding16)
    ) {
        populateTimelineItems(timelineItems)
    }
}

/**
 * Adds one lazy item per entry, so an empty list yields an empty column.
 */
private fun LazyListScope.populateTimelineItems(timelineItems: List<ConnectionItem.Timeline>) {
    // With no key supplied, Compose keys each item by its position in the list.
    items(timelineItems) {
        // The flight history is read-only, so every interaction callback is a no-op.
        TimelineSection(
            item = it.timeline,
            automationPrefix = "FLIGHT_HISTORY_",
            flightStatusCallback = { _: Int -> },
            inFlightServicesCallback = { _: Int -> },
            ancillaryNotificationCallback = { _: String -> },
            bundleCallback = { _: Int -> },
            viewAllOptionsCallback = { _: Boolean -> }
        )
    }
}
