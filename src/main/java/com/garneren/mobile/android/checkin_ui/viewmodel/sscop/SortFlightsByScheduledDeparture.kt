/*
 * Orders connections by when their first segment is scheduled to leave, earliest first, using the
 * operating flight's local departure time text.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative

class SortFlightsByScheduledDeparture : Comparator<CheckinConnectionWithAlternative> {
    override fun compare(
        connect1: CheckinConnectionWithAlternative,
        connect2: CheckinConnectionWithAlternative
    ): Int {
        val segment1: CheckinSegment? = connect1.segmentList.firstOrNull()
        val segment2: CheckinSegment? = connect2.segmentList.firstOrNull()

        val departureTime1: String? = segment1?.operatingFlightSegment?.scheduledLocalDepartureDateTime
        val departureTime2: String? = segment2?.operatingFlightSegment?.scheduledLocalDepartureDateTime

        // Times compare as strings, which follows time order only while all share one layout; a
        // null from an empty segment list sorts first.
        return compareValues(departureTime1, departureTime2)
    }
}
