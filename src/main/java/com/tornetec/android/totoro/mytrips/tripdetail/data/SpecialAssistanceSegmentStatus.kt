/*
 * Groups option statuses under a segment whose endpoints may be null; the list is non-null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class SpecialAssistanceSegmentStatus(
    val segmentFrom: String?,
    val segmentTo: String?,
    val optionsStatus: List<SpecialAssistanceSegmentOptionStatus>
)
