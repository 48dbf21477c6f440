package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments

/**
 * Find the connection whose earliest segment has the smallest utcArrivalTime.
 * Reservations with an empty id, hidden or eligible ones are discarded.
 */
fun List<Reservation>.findNextConnection(): ResConnection? {
    // Keeps reservations with a non-empty id that are neither hidden nor eligible.
    val nonNullNonEmptyFeatured = filter {
        it.reservationId.isNotEmpty() &&
            !it.hidden && !it.eligible
    }
    val allConnections = nonNullNonEmptyFeatured.flatMap { it.connections }

    val connectionsArrivalTimePairs = allConnections.mapNotNull { connection ->
        connection.findEarliestSegment()?.let { segment ->
            segment.utcArrivalTime to connection
        }
    }

    // Seeded with the first pair, so an empty list gives null. Only a strictly smaller time
    // replaces it, so ties keep the earlier connection: times 5, 3, 3 pick the first 3.
    return connectionsArrivalTimePairs
        .fold(
            connectionsArrivalTimePairs.firstOrNull()
        ) { acc, pair ->
            if (acc != null && acc.first > pair.first) {
                pair
            } else {
                acc
            }
        }?.second
}

fun ResConnection.findEarliestSegment(): ResSegment? {
    val segmentWithoutReplacing = this.returnSegments.filter {
        !it.hasReplacingSegments && !it.isCheckinExpired()
    }
    // Null when every segment has replacing segments or expired check-in. Ties keep the earlier
    // segment, as above.
    return segmentWithoutReplacing.fold(
        segmentWithoutReplacing.firstOrNull()
    ) { acc, current ->
        if (acc != null && acc.utcArrivalTime > current.utcArrivalTime) {
            current
        } else {
            acc
        }
    }
}
