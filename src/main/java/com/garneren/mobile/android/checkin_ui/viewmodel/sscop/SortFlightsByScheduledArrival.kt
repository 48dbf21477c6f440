/*
 * Orders connections by when their final segment is scheduled to land, earliest first, using the
 * operating flight's local arrival time text.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative

class SortFlightsByScheduledArrival : Comparator<CheckinConnectionWithAlternative> {
    override fun compare(
        connect1: CheckinConnectionWithAlternative,
        connect2: CheckinConnectionWithAlternative
    ): Int {
        val segment1: CheckinSegment? = connect1.segmentList.lastOrNull()
        val segment2: CheckinSegment? = connect2.segmentList.lastOrNull()

        val arrivalTime1: String? = segment1?.operatingFlightSegment?.scheduledLocalArrivalDateTime
        val arrivalTime2: String? = segment2?.operatingFlightSegment?.scheduledLocalArrivalDateTime

        // compareValues puts null first, so a connection with no segments or no arrival time sorts
        // ahead of the rest; other times compare as strings.
        return compareValues(arrivalTime1, arrivalTime2)
    }
}
