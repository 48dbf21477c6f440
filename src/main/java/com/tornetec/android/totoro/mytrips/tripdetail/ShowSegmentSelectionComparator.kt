/*
 * Sorts segments for the selection view by departure epoch in ascending order, earlier departures
 * first.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

internal class ShowSegmentSelectionComparator: Comparator<ResSegment> {
    override fun compare(o1: ResSegment, o2: ResSegment) = compareValues(o1.departureEpoch, o2.departureEpoch)
}
