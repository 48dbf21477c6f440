package com.tornetec.android.totoro.mytrips.analytics.usecase

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Builds the event params for the My trips events
 */
class MyTripsEventParamUseCase {

    fun timeframeLabel(isCurrent: Boolean): String {
        return if (isCurrent) "current" else "past"
    }

    /**
     * Joins the "departure-arrival" route of each reservation's first connection with ";"
     */
    fun buildRouteSummary(reservations: List<Reservation>): String {
        // Reservations without connections are dropped rather than left as empty slots, and empty
        // input yields an empty string. Example: "AAA-BBB;CCC-DDD".
        return reservations
            .mapNotNull { reservation ->
                reservation.connections.firstOrNull()?.let { firstConnection ->
                    "${firstConnection.departureStopover.code}-${firstConnection.arrivalStopover.code}"
                }
            }
            .joinToString(";")
    }
}
