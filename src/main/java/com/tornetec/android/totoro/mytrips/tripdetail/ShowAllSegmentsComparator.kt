/*
 * Orders reservation segments by departure epoch, earliest first, so sorted lists follow travel
 * order.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

internal class ShowAllSegmentsComparator: Comparator<ResSegment> {
    override fun compare(o1: ResSegment, o2: ResSegment) = compareValues(o1.departureEpoch, o2.departureEpoch)
}
