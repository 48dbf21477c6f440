/*
 * Stable pairing of a segment identifier with its display title.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import androidx.compose.runtime.Stable

@Stable
data class SeatmapSegment(
    val segmentId: String,
    val title: String,
)
