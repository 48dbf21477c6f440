/*
 * Extension functions on Reservation that choose segments and connections, derive check-in and
 * seat map links, build UmnrFormFileData rows and decide whether a reservation is finished or
 * needs a refresh. Segment choice starts from getAllSegments and then filters by cancellation,
 * flown state or confirmation. Check-in data is read through getCheckinGroups with the
 * ICheckinFeatureRepository the caller passes in. isFullyCheckedIn feeds needsRefresh, which also
 * weighs refreshStatus and a 15 minute timeout counted from version. No state is kept between
 * calls.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinResponse
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.nba.model.NextBestActionIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.model.AmenitiesIdentifier
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.cul.umnr.model.UmnrFormFileData
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.garneren.mobile.android.travelapi.reservation.extension.getAllFlightDetails
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getConfirmedSegments
import com.garneren.mobile.android.travelapi.reservation.extension.hasOriginAndDestination
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isCheckedIn

/**
 * Segments whose getAmenitiesIdentifier returns null are dropped, so the result can be shorter
 * than the segment list, or empty.
 */
fun Reservation.getAmenitiesIdentifiers(): List<AmenitiesIdentifier> {
    return getAllSegments().mapNotNull { segment: ResSegment ->
        segment.getAmenitiesIdentifier()
    }
}

/**
 * Finds the first connection that has a valid current segment.
 *
 */
fun Reservation.findFirstValidConnection(): ResConnection? {
    return connections.find { connection ->
        connection.findCurrentSegment() != null
    }
}

/**
 * Connections with no return segments are skipped, so the key comes from the first connection that
 * has one; null when none has.
 */
fun Reservation.getFirstConnectionSegmentId(): Long? {
    return this.connections.firstOrNull { it.returnSegments.isNotEmpty() }
        ?.returnSegments?.firstOrNull()?.segmentKey
}

/**
 * Segments are checked in getAllSegments order and the first that is neither cancelled nor flown
 * wins; null when every segment is one or the other.
 */
fun Reservation.findFirstEligibleSegment(): ResSegment? {
    return getAllSegments()
        .filterNot { it.isCancelled }
        .filterNot { it.isFlown() }
        .firstOrNull()
}

/**
 * The number comes from the first passenger flagged active, not from matching the user; it is null
 * when no passenger is active, and also when the user has neither membership.
 */
fun Reservation.getPassengerIdForUser(currentUser: User): Int? {
    val activePassengers = this.passengers.find { passenger -> passenger.active == true }
    val passengerNumber = activePassengers?.passengerNumber
    return if (currentUser.hasFbMembership() || currentUser.hasMyaMembership()) {
        passengerNumber
    } else {
        null
    }
}

/**
 * Null whenever getCheckinLink finds no link; otherwise the reservation id becomes the booking
 * code.
 */
fun Reservation.getNextBestActionIdentifier(
    checkinFeatureRepository: ICheckinFeatureRepository
): NextBestActionIdentifier? {
    return getCheckinLink(checkinFeatureRepository)?.let {
        NextBestActionIdentifier(bookingCode = reservationId, url = it)
    }
}

/**
 * Only the first confirmed, active segment is looked at. Its baggage information link is used only
 * when check-in is closed and the segment has origin and destination; in every other case,
 * including a null href, the seat map link is returned, or null when that is empty.
 */
fun Reservation.getCheckinLink(
    checkinFeatureRepository: ICheckinFeatureRepository
): String? {
    val segment: ResSegment? = this.getAllSegments()
        .getConfirmedSegments()
        .filterActiveSegments()
        .firstOrNull()

    if (segment != null && segment.isCheckinClosed() && segment.hasOriginAndDestination()) {
        val checkinGroups = segment.getCheckinGroups(
            this.reservationId, checkinFeatureRepository
        )
        if (checkinGroups?.links?.baggageInformation?.href != null) {
            return checkinGroups.links?.baggageInformation?.href
        }
    }
    return this.links?.seatmap?.takeIf { it.isNotNullOrEmpty() }
}

/**
 * Finds the matching [ResConnection] in the [Reservation] that has at least one segment matching with given [CheckinConnection].
 *
 * @param checkinConnection The optional check-in connection to find a matching connection for.
 * @return The matching [ResConnection], or null if no matching connection is found.
 */
fun Reservation.findMatchingConnection(checkinConnection: CheckinConnection?): ResConnection? {
    for (connection in this.connections) {
        // A null or empty check-in segment list skips every connection, so the function ends with
        // null.
        if (checkinConnection?.segmentList.isNullOrEmpty()) continue

        // look for any matching segment to identify connection
        for (checkinSegment in checkinConnection?.segmentList.orEmpty()) {
            // The first connection, in list order, holding any segment that matches any check-in
            // segment is returned.
            val matchingSegment = connection.returnSegments.findMatchingSegment(
                this.reservationId,
                checkinSegment
            )
            if (matchingSegment != null) {
                return connection
            }
        }
    }

    return null
}

/**
 * A segment qualifies when at least one passenger counts for check-in on it.
 */
fun Reservation.getCheckinEligibleSegments(checkinFeatureRepository: ICheckinFeatureRepository): List<ResSegment> {
    return getAllSegments().filter { segment ->
        segment.countPassengersForCheckin(this, checkinFeatureRepository) > 0
    }
}

/**
 * Returns a [Pair] containing the checkin path and the [CheckinResponse] for the given [ResSegment].
 * If no checkin path is found, returns a pair with the origin of the [Reservation] and null [CheckinResponse].
 *
 * @param segment the [ResSegment] to get the checkin data for
 * @return a [Pair] containing the checkin path and the [CheckinResponse]
 */
fun Reservation.getCheckinPathAndGroups(
    segment: ResSegment?,
    checkInRepository: ICheckinFeatureRepository
): Pair<String, CheckinGroups?> {
    // A null segment gives null groups and so the origin fallback below.
    val groups = segment?.getCheckinGroups(reservationId, checkInRepository)
    // The path is the meal link up to its first slash, e.g. "abc/meal" gives "abc"; a link with no
    // slash is kept whole.
    val checkinPath = groups?.links?.meal?.href?.substringBefore("/")
    return if (checkinPath != null) {
        Pair(checkinPath, groups)
    } else {
        // Groups are dropped here even when they exist but carry no meal link; a null origin
        // becomes an empty string.
        Pair(origin.orEmpty(), null)
    }
}

/**
 * Each passenger flight detail whose segment number is in segmentIdList yields one entry, skipped
 * when its seat number is null or empty.
 */
fun Reservation.getUmnrFormFileData(segmentIdList: List<Int>): List<UmnrFormFileData> {
    return this.passengers.flatMap { passenger ->
        passenger.flightDetails
            .filter { flightDetail ->
                flightDetail.segmentNumber in segmentIdList
            }
            .mapNotNull { flightDetail ->
                val connection = this.connections.firstOrNull { conn ->
                    conn.returnSegments.any { seg ->
                        seg.segmentNumber == flightDetail.segmentNumber
                    }
                }

                // Codes come from the first connection holding the flight's segment; null or empty
                // codes become null.
                val departureStopOver = connection?.departureStopover?.code?.takeIf { it.isNotNullOrEmpty() }
                val arrivalStopOver = connection?.arrivalStopover?.code?.takeIf { it.isNotNullOrEmpty() }

                // For codes "ABC" and "XYZ" the route is "ABC-XYZ"; joinToString writes a null
                // code as the text "null".
                val departureAndArrivalStopOver = listOf(departureStopOver, arrivalStopOver).joinToString("-")

                val seatNumber = flightDetail.seatNumber.takeIf { it.isNotNullOrEmpty() }

                seatNumber?.let {
                    UmnrFormFileData(
                        url = seatNumber,
                        passengerName = passenger.getFullName().toTitleCase(),
                        route = departureAndArrivalStopOver
                    )
                }
            }

    }
}

/**
 * A hidden reservation counts as fully checked in; otherwise every connection must have ended, and
 * with no connections all() is true.
 */
fun Reservation.isFullyCheckedIn(): Boolean {
    if (hidden) return true
    return connections.all { it.hasEnded() }
}

// 15 minutes
private const val RESERVATION_REFRESH_TIMEOUT = 15 * 60 * 1000

/**
 * version is used as a millisecond time: with version 1,000,000 the reservation expires once the
 * clock passes 1,900,000 (15 × 60 × 1000 = 900,000 ms).
 */
fun Reservation.isRefreshExpired(): Boolean {
    return version + RESERVATION_REFRESH_TIMEOUT < System.currentTimeMillis()
}

fun Reservation.hasEligibleSegment(): Boolean = findFirstEligibleSegment() != null

/**
 * True only when the eligible flag is false and at least one flight detail is checked in.
 */
fun Reservation.hasEligibleFlightDetail(): Boolean {
    return !eligible && getAllFlightDetails().any { flightDetail ->
        flightDetail.isCheckedIn()
    }
}

/**
 * A fully checked-in reservation never needs a refresh; otherwise it does when its status is not
 * DETAIL or the timeout has passed.
 */
fun Reservation.needsRefresh(): Boolean {
    return !isFullyCheckedIn() && (refreshStatus != ResRefreshStatus.DETAIL || isRefreshExpired())
}

/**
 * Only memberships for which isFlyingBlue is true count, on any passenger.
 */
fun Reservation.hasAnyMembership(): Boolean {
    return passengers.any { passenger ->
        passenger.memberships.any {
            it.isFlyingBlue()
        }
    }
}

/**
 * Only a null externalId counts; an empty one does not.
 */
fun Reservation.hasNoReference(): Boolean = externalId == null
