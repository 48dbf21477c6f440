/*
 * Orders connections by their label read as an ISO-8601 duration, shortest first, so alternatives
 * can be sorted by travel time.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import java.time.Duration

class SortFlightsByDuration : Comparator<CheckinConnectionWithAlternative> {
    override fun compare(
        connect1: CheckinConnectionWithAlternative,
        connect2: CheckinConnectionWithAlternative
    ): Int {
        // Missing or unparsable durations sort last
        val duration1Minutes: Long = try {
            // A label of "PT2H15M" parses to 135 minutes, while "2h15" throws and falls back to
            // the maximum.
            connect1.label?.let { Duration.parse(it).toMinutes() } ?: Long.MAX_VALUE
        } catch (e: Exception) {
            Long.MAX_VALUE
        }

        val duration2Minutes: Long = try {
            connect2.label?.let { Duration.parse(it).toMinutes() } ?: Long.MAX_VALUE
        } catch (e: Exception) {
            Long.MAX_VALUE
        }

        return compareValues(duration1Minutes, duration2Minutes)
    }
}
