/*
 * Identifies one trip segment by route endpoints and numeric id, tagged with one of four kinds.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class SegmentSelector(
    val origin: String, val destination: String,
    val segmentId: Int,
    val type: Type
) {
    enum class Type { INACTIVE, BOARDING_PASS, CONFIRMATION, LMPU }
}
