package com.garneren.mobile.android.travelapi.reservation.internal.factory

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

/**
 * Comparator for comparing two [ResSegment] based on their date of departure (ascending)
 */
internal class SegmentDepartureComparator<T> : Comparator<ResSegment> {

    /**
     * compareValues ranks null lowest, so segments without a departure time sort first.
     */
    override fun compare(a: ResSegment, b: ResSegment): Int = compareValues(
        a.departureEpoch,
        b.departureEpoch
    )

}
