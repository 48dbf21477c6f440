/*
 * Extends CheckinConnection with a list of alternative connections and availability checks that
 * compare the availability code string. The two public sorted getters filter the private
 * alternative list by each alternative's own code, append this connection, and order the result by
 * departureMillis. departureMillis parses a value taken from the first segment through the
 * supplied AppDateFormatter. isActive picks out the current connection by its CURRENT_ codes. The
 * alternativeConnection, alternativeConnectionListByDate, connectionKey and transferLink fields
 * are stored but not read inside this class.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinItineraryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findOperatingFlightNumber
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import kotlinx.parcelize.Parcelize

/**
 * id and segmentList are vars passed straight to the CheckinConnection constructor, and Parcelize
 * writes every constructor property, including the nested alternative list.
 */
@Parcelize
class CheckinConnectionWithAlternative(
    override var id: String,
    override val order: Int,
    override val label: String?,
    override var segmentList: List<CheckinSegment>,
    override val itineraryType: CheckinItineraryType?,
    override val availability: CheckinPair?,
    private val alternativeConnectionList: List<CheckinConnectionWithAlternative> = emptyList(),
    val alternativeConnection: CheckinConnectionWithAlternative?,
    val alternativeConnectionListByDate: List<CheckinAlternativeConnectionByDate> = emptyList(),
    val connectionKey: String? = null,
    val transferLink: String? = null
) : CheckinConnection(
    id = id,
    order = order,
    label = label,
    segmentList = segmentList,
    itineraryType = itineraryType,
    availability = availability
) {

    private fun getAvailableAlternativeConnections(): List<CheckinConnectionWithAlternative> {
        // Keeps only alternatives whose own code is AVAILABLE; this connection's code plays no
        // part.
        return alternativeConnectionList.filter { it.isAvailable() }
    }

    private fun getAvailableAndWaitingAlternativeConnections(): List<CheckinConnectionWithAlternative> {
        return alternativeConnectionList.filter { it.isAvailable() || it.isWaitlist() }
    }

    private fun isAvailable(): Boolean {
        // The literal sits on the left, so a null availability or null code yields false.
        return "AVAILABLE" == availability?.code
    }

    private fun isWaitlist(): Boolean {
        return "WAITLIST" == availability?.code
    }

    fun getAvailableAlternativeConnectionsSortedByDepartureDate(appDateFormatter: AppDateFormatter): List<CheckinConnectionWithAlternative> {
        // This connection is appended without checking its own code, so it is always in the
        // result. For example, alternatives A (AVAILABLE), B (WAITLIST) and C (no code) give [A,
        // this] here and [A, B, this] in the waiting variant, each sorted by departure.
        return (getAvailableAlternativeConnections() + this).sortedBy {
            it.departureMillis(
                appDateFormatter
            )
        }
    }

    fun getAvailableAndWaitingAlternativeConnectionsSortedByDepartureDate(appDateFormatter: AppDateFormatter): List<CheckinConnectionWithAlternative> {
        return (getAvailableAndWaitingAlternativeConnections() + this).sortedBy {
            it.departureMillis(
                appDateFormatter
            )
        }
    }

    fun departureMillis(appDateFormatter: AppDateFormatter): Long {
        // An empty segmentList makes segment null, so null is what reaches parseDateToMillis.
        val segment = segmentList.firstOrNull()
        val departureAirport = segment?.findOperatingFlightNumber()
        val departureDate: String? = (departureAirport)
        return appDateFormatter.parseDateToMillis(departureDate)
    }

    override fun isCurrentNotAvailable(): Boolean {
        // Overrides the base check and matches only the exact code string.
        return "CURRENT_NOT_AVAILABLE" == availability?.code
    }

    override fun isCurrentAvailable(): Boolean {
        return "CURRENT_AVAILABLE" == availability?.code
    }

    /** The booked (current) connection among its alternatives, whether it still has seats or not. */
    fun isActive(): Boolean = isCurrentAvailable() || isCurrentNotAvailable()
}
