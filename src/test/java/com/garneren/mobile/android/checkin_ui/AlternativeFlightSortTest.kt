/*
 * Checks three comparators on alternatives built only from legs with scheduled local times and a
 * label holding the duration. early has two legs, direct and late have one each, and unknown has
 * no legs and no label. The first test fixes each ordering. The second shows that an unparseable
 * label and a null label both sort after a valid one and keep their input order, since sortedWith
 * is stable.
 */
package com.garneren.mobile.android.checkin_ui

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinOperatingFlightSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SortFlightsByDuration
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SortFlightsByScheduledArrival
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SortFlightsByScheduledDeparture
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sorting the alternative flights offered after a disruption (departure, arrival, duration). */
class AlternativeFlightSortTest {

    /**
     * Fills in only the operating flight's two times; every other segment field keeps its default.
     */
    private fun leg(departure: String?, arrival: String?) = CheckinSegment(
        operatingFlightSegment = CheckinOperatingFlightSegment(
            scheduledLocalDepartureDateTime = departure,
            scheduledLocalArrivalDateTime = arrival
        )
    )

    // The check-in API puts the connection's ISO duration into its label.
    private fun alternative(id: String, duration: String?, vararg legs: CheckinSegment) = CheckinConnectionWithAlternative(
        id = id, order = 0, label = duration, segmentList = legs.toList(), itineraryType = null,
        availability = null, alternativeConnection = null
    )

    /**
     * early departs 07:00 and arrives 12:00 on its second leg, direct runs 09:00 to 10:30, and
     * late runs 14:00 to 16:00.
     */
    private val early = alternative("early", "PT5H", leg("2030-06-02T07:00", "2030-06-02T09:00"), leg("2030-06-02T10:30", "2030-06-02T12:00"))
    private val direct = alternative("direct", "PT1H30M", leg("2030-06-02T09:00", "2030-06-02T10:30"))
    private val late = alternative("late", "PT2H", leg("2030-06-02T14:00", "2030-06-02T16:00"))
    private val unknown = alternative("unknown", null)
    private val alternatives = listOf(late, unknown, early, direct)

    private fun List<CheckinConnectionWithAlternative>.ids() = map { it.id }

    /**
     * By duration, PT1H30M (90 min) comes before PT2H (120 min) and then PT5H (300 min).
     */
    @Test
    fun alternativesSortByDepartureArrivalAndDuration() {
        // No segment means no time: such an alternative comes first by time.
        assertEquals(listOf("unknown", "early", "direct", "late"), alternatives.sortedWith(SortFlightsByScheduledDeparture()).ids())
        // A connection arrives with its last leg: early (12:00) after direct (10:30).
        assertEquals(listOf("unknown", "direct", "early", "late"), alternatives.sortedWith(SortFlightsByScheduledArrival()).ids())
        // A missing duration comes last.
        assertEquals(listOf("direct", "late", "early", "unknown"), alternatives.sortedWith(SortFlightsByDuration()).ids())
    }

    @Test
    fun unreadableDurationsSortLastAndKeepTheirOrder() {
        val broken = alternative("broken", "two hours")
        val alsoUnknown = alternative("alsoUnknown", null)
        // broken sorts before alsoUnknown only because it comes first in the input list.
        assertEquals(listOf("direct", "broken", "alsoUnknown"),
            listOf(broken, alsoUnknown, direct).sortedWith(SortFlightsByDuration()).ids())
    }
}
