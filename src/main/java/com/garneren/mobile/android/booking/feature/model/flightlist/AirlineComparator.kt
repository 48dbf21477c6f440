/*
 * Orders flights by the carrier code of the first segment's operating flight, using an empty
 * string when it is missing, so that carriers with a higher getAirlineRank sort first.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

import com.garneren.mobile.android.booking.feature.comparator.AirlineSpecificComparator

class AirlineComparator : Comparator<FlightInformation>, AirlineSpecificComparator {

    override fun compare(first: FlightInformation?, second: FlightInformation?): Int {
        val airline1 =
            first?.connection?.segments?.firstOrNull()?.marketingFlight?.operatingFlight?.carrier?.code
                ?: ""
        val airline2 =
            second?.connection?.segments?.firstOrNull()?.marketingFlight?.operatingFlight?.carrier?.code
                ?: ""
        val priorityAirline1 = getAirlineRank(airline1)
        val priorityAirline2 = getAirlineRank(airline2)

        return when {
            airline1 == airline2 -> 0
            priorityAirline1 > priorityAirline2 -> -1
            priorityAirline2 > priorityAirline1 -> 1
            // Different codes fall back to alphabetical order only when both ranks are zero; equal
            // non-zero ranks count as a tie.
            priorityAirline1 == 0 -> airline1.compareTo(airline2)
            else -> 0
        }
    }

}
