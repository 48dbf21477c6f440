/*
 * Orders reservations by first connection segment id, descending, because the arguments are
 * swapped: ids B and A sort as B, A, and null ids sort last.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.reservation.extension.getFirstConnectionSegmentId
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

class ReservationSegmentIdComparator : Comparator<Reservation> {
    override fun compare(o1: Reservation, o2: Reservation): Int {
        return compareValues(o2.getFirstConnectionSegmentId(), o1.getFirstConnectionSegmentId())
    }
}
