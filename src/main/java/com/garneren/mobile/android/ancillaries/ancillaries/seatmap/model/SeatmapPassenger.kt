package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

/**
 * A passenger of the seat map's segment, with the seat held on that segment, if any.
 */
data class SeatmapPassenger(
    val passengerId: String,
    val segmentId: String,
    val firstName: String,
    val lastName: String,
    val seat: Seat? = null,
    val tierLevels: AncillariesPassenger.FlyingBlueTierLevels? = null,
) {
    data class Seat(
        val seatNumber: String,
        val type: String? = null,
    )
}
