package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.countBoardingPassengers
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.reservation.extension.isTrainOrBus
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.isSeatAvailable
import com.garneren.mobile.android.travelapi.reservation.extension.isWaitlisted
import com.garneren.mobile.android.travelapi.reservation.extension.isStandby
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasStandbyFlightDetail

/**
 * Returns the first return segment for which isTrainOrBus is false, or null when every segment
 * matches it or the list is empty.
 */
internal fun ResConnection.findFirstSegmentByStatus(): ResSegment? {
    return returnSegments.firstOrNull { !it.isTrainOrBus() }
}

/**
 * Passengers of the reservation that travel on at least one segment of this connection.
 */
internal fun BookingConnection.getPassengersForConnection(): List<ResPassenger> {
    // A passenger is kept when any of its flight details shares a segment number with this
    // connection; no return segments gives an empty list.
    val segmentNumbers = connection.returnSegments.map { it.segmentNumber }
    return reservation.passengers.filter { passenger ->
        passenger.flightDetails.any { detail -> segmentNumbers.contains(detail.segmentNumber) }
    }
}

/**
 * Returns the first return segment not yet flown, or null when all are flown or there are none.
 */
internal fun ResConnection.findFirstSegment(): ResSegment? {
    return returnSegments.firstOrNull { !it.isFlown() }
}

/**
 * Checks whether the given list of passengers have tickets with non-empty booking references
 *
 * @receiver list of passengers
 * @return true if at least one passenger has tickets containing booking reference, false otherwise
 */
internal fun List<ResPassenger>.hasPassengersWithTickets(): Boolean {
    // Counts matching tickets across all passengers, so an empty list or only blank booking
    // references gives false.
    return sumOf { passenger ->
        passenger.tickets.filter { ticket ->
            ticket.bookingReference.isNotEmpty()
        }.size
    } > 0
}

/**
 * Determine if the segment should be displayed based on checked-in passengers.
 * Logic:
 *  - find the connection corresponding to segment position
 *  - if connection has a destination -> we check boarding passes
 *  - else -> layover, display segment if Waitlisted or SeatAvailable
 *
 * @receiver the segment to evaluate
 * @param reservation the reservation containing the segment
 * @param checkinGroups the check-in groups associated with the reservation, if available
 */
internal fun ResSegment.shouldShowSegment(
    reservation: Reservation,
    checkinGroups: CheckinGroups?
): Boolean {
    // The first connection holding a segment with this segment's number decides the branch;
    // with no match the waitlist/seat check applies.
    val matchingConnection = reservation.connections.firstOrNull { conn ->
        conn.returnSegments.any { it.segmentNumber == segmentNumber }
    }

    val finalConnection = matchingConnection

    return if (
        finalConnection?.destinationCode.isNotNullOrEmpty()
    ) {
        // With a destination code, the segment shows only when at least one passenger has a
        // boarding pass for it.
        countBoardingPassengers(
            reservation = reservation,
            checkinGroups = checkinGroups
        ) > 0
    } else {
        isWaitlisted() || isSeatAvailable
    }
}

/**
 * Whether a passenger travels stand-by on this segment: the check-in groups tell it once known,
 * else the reservation's flight details of the segment.
 */
internal fun ResSegment.isStandBy(
    reservation: Reservation,
    checkinGroups: CheckinGroups?
): Boolean {
    if (checkinGroups != null) {
        return checkinGroups.selectedPassengerList.any { it.hasStandbyFlightDetail() }
    }
    return reservation.passengers.any { passenger ->
        passenger.flightDetails.any { it.segmentNumber == segmentNumber && it.isStandby() }
    }
}
