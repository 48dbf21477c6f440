/*
 * Groups Conciergerie rows under the segment id they belong to.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model

data class ConciergerieStationData(
    val segmentId: String,
    val data: List<ConciergerieData>
)
