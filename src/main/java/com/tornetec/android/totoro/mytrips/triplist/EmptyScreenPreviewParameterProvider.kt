/*
 * Supplies the trip-list statuses used to preview the empty tab, giving one preview per value.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.tornetec.android.totoro.mytrips.triplist.data.TripListStatus

/**
 * Empty tab variants
 */
internal class EmptyScreenPreviewParameterProvider : PreviewParameterProvider<TripListStatus> {
    /**
     * Two previews are produced, PAST first and then UPCOMING.
     */
    override val values: Sequence<TripListStatus> = sequenceOf(
        TripListStatus.PAST,
        TripListStatus.UPCOMING
    )
}
