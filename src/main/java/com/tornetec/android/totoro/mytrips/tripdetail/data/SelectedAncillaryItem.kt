/*
 * Pairs a timeline ancillary with a numeric segment id and a section string; equality compares all
 * three.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

data class SelectedAncillaryItem(
    val segmentId: Int,
    val ancillary: TimelineAncillary,
    val section: String,
)
