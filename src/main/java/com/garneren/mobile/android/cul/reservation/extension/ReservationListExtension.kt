/*
 * Filters, picks and sorts lists of reservations with the rules from the Reservation extensions.
 * sortReservations sorts the list in place through compareReservations, putting fully checked-in
 * reservations first, then ordering by the first segment's departure and finally by reservation
 * id.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Drops reservations whose id is empty or that are fully checked in.
 */
fun List<Reservation>.filterActiveReservations(): List<Reservation> {
    return filter { it.reservationId != "" && !it.isFullyCheckedIn() }
}

/**
 * Only reservations with an eligible segment are compared, by that segment's departure; null when
 * none qualifies, and on a tie the earlier one in the list wins.
 */
fun List<Reservation>.getEarliestReservation(): Reservation? {
    return this.filter { it.hasEligibleSegment() }
        .minByOrNull { reservation ->
            reservation.findFirstEligibleSegment()?.departureEpoch ?: 0L
        }
}

fun MutableList<Reservation>.sortReservations() {
    this.sortWith { res1, res2 ->
        compareReservations(res1, res2)
    }
}

/**
 * Returns -1 when res1 sorts first; e.g. first segments departing at 100 and 200 give -1. A
 * reservation with no first segment sorts after one that has one.
 */
private fun compareReservations(res1: Reservation, res2: Reservation): Int {
    // Rule 1: Fully checked-in reservations come first
    when {
        res1.isFullyCheckedIn() && !res2.isFullyCheckedIn() -> return -1
        !res1.isFullyCheckedIn() && res2.isFullyCheckedIn() -> return 1
    }

    // Rule 2: First connection's first segment
    val segment1 = res1.connections.firstOrNull()?.returnSegments?.firstOrNull()
    val segment2 = res2.connections.firstOrNull()?.returnSegments?.firstOrNull()

    when {
        segment1 == null && segment2 == null -> return 0
        segment1 == null -> return 1
        segment2 == null -> return -1
    }

    // Rule 3: Compare departure epochs
    when {
        // Both segments are non-null here, because the null cases returned above.
        segment1!!.departureEpoch < segment2!!.departureEpoch -> return -1
        segment1.departureEpoch > segment2.departureEpoch -> return 1
    }

    // Rule 4: Same departure epoch - compare by reservation Id
    return when {
        // Ids are compared as strings, so "10" sorts before "9".
        res1.reservationId == res2.reservationId -> 0
        else -> res1.reservationId.compareTo(res2.reservationId)
    }
}
