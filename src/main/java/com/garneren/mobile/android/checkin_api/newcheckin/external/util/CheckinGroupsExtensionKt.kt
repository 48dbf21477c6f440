package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinFlightIdentifier
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

import java.time.Duration

/**
 * The explicit empty check matters because all() on an empty list returns true.
 */
fun CheckinGroups.allPassengersEligible(): Boolean =
    selectedPassengerList.isNotEmptyCollection() && selectedPassengerList.all { it.allFlightDetailsEligible() }

/**
 * Allowance sharing and no unpaid excess baggage are required even when every passenger is
 * eligible.
 */
fun CheckinGroups.isEligibleForCheckin(): Boolean = isAllowanceSharingAllowed && !isUnpaidExcessBaggagePresent &&
        (allPassengersEligible() || (isFirstConnectionActive && allPassengersEligibleForFirstConnection()))

val CheckinGroups.isFirstConnectionActive: Boolean
    get() = connectionList.firstOrNull()?.isSameDayReturn() == true

fun CheckinGroups.getFirstConnectionOperatingCodes(): List<String> =
    connectionList.firstOrNull()?.segmentList?.mapNotNull { it.operatingFlightSegment?.id } ?: emptyList()

fun CheckinGroups.allPassengersEligibleForFirstConnection(): Boolean {
    val segments = getFirstConnectionOperatingCodes()
    return selectedPassengerList.isNotEmptyCollection() && selectedPassengerList.all { it.allSegmentsEligible(segments) }
}

fun CheckinGroups.hasAnyPassengerFlag(): Boolean = selectedPassengerList.any { it.hasHiddenData() }

fun CheckinGroups.setFirstConnectionId(connectionId: String) {
    // Does nothing when there is no connection.
    connectionList.firstOrNull()?.id = connectionId
}

fun CheckinGroups.setFirstConnectionSegments(list: List<CheckinSegment>) {
    connectionList.firstOrNull()?.segmentList = list
}

fun CheckinGroups.getOperatingCodes(): List<String> =
    getFilteredSegments().mapNotNull { it.operatingFlightSegment?.id }

/**
 * Returns true if a checkin for the given carrier should be blocked based on the current checkin state.
 *
 * Logic:
 * - If a redirect link exists, checkin should be allowed (return false)
 * - If check-in groups exist without a redirect link, checkin should be blocked (return true)
 * - Otherwise block checkin ONLY for non-Delta (DL) carriers (return true)
 *
 * @param carrierCode The carrier code for the user/passenger (e.g., "DL" for Delta)
 * @return true if checkin should be blocked, false if it should be allowed
 */
fun CheckinGroups?.isCheckinBlockedForCarrier(carrierCode: String?): Boolean = when {
    // The redirect check must come before the non-null check. Otherwise any groups object would
    // block. The carrier code is consulted only when there are no groups.
    this?.hasRedirectLink() == true -> false
    this != null -> true
    else -> carrierCode != "DL"
}

/**
 * Returns true if any check-in error exists, ignoring error.name == "CheckinEligibility - Checkinstatus not allowed for checkin".
 */
fun CheckinGroups.hasBlockingError(): Boolean = errors.any { !it.isCheckinStatusNotAllowed() && it.isError }

/**
 * Public convenience accessor for the first non-ignored error.
 */
fun CheckinGroups.getFirstBlockingError(): CheckinApiError? =
    errors.firstOrNull { !it.isCheckinStatusNotAllowed() && it.isError }

/**
 * This is an exact, case-sensitive match on the error name.
 */
private fun CheckinApiError.isCheckinStatusNotAllowed(): Boolean =
    this.name == "CheckinEligibility - Checkinstatus not allowed for checkin"

/**
 * Either an href or a message on changeSeatAndShop counts as a redirect.
 */
fun CheckinGroups.hasRedirectLink(): Boolean =
    checkinRedirectLinks?.changeSeatAndShop?.href.isNotNullOrEmpty() ||
            checkinRedirectLinks?.changeSeatAndShop?.message.isNotNullOrEmpty()

fun CheckinGroups.getFirstSegment(): CheckinSegment? = connectionList.firstOrNull()?.segmentList?.firstOrNull()

fun CheckinGroups.getLastSegment(): CheckinSegment? = connectionList.firstOrNull()?.segmentList?.lastOrNull()

fun CheckinGroups.findConnectionById(connectionReference: Int?): CheckinConnection? =
    connectionList.find { it.order == connectionReference }

/**
 * A null segmentReference matches only segments whose ordinal is null.
 */
fun CheckinGroups.findSegmentById(segmentReference: Int?): CheckinSegment? =
    getAllSegments().find { it.ordinal == segmentReference }

fun CheckinGroups.findSegmentByFlightIdentifier(identifier: CheckinFlightIdentifier): CheckinSegment? =
    getAllSegments().find { segment ->
        segment.operatingFlightSegment?.run {
            // Segments with no operating segment or effective flight never match; the ?: false
            // covers that.
            effectiveFlight?.let { flight ->
                flight.carrierCode == identifier.carrierCode
                        && flight.normalizedNumber == identifier.flightNumber
                        && id.isNotNullOrEmpty()
            }
        } ?: false
    }

fun CheckinGroups.getAllSegments(): List<CheckinSegment> = connectionList.flatMap { it.segmentList }

/**
 * Segments for which hasCarrier9BCode() is true never contribute operating codes.
 */
private fun CheckinGroups.getFilteredSegments(): List<CheckinSegment> =
    getAllSegments().filterNot { it.hasCarrier9BCode() }

fun CheckinGroups.getFirstFlightNumber(): String? = connectionList.firstOrNull()?.segmentList?.firstOrNull()?.departureCityName

/**
 * The station code match ignores case, and the first match in connection order wins.
 */
fun CheckinGroups.getFlightNumberByDepartureStation(departureStationCode: String): String? =
    connectionList
        .flatMap { it.segmentList }
        .firstOrNull { it.departure?.code.equals(departureStationCode, ignoreCase = true) }
        ?.operatingFlightSegment?.effectiveFlight?.number

/**
 * Returns the city code of the first segment of the first connection when that
 * connection is active, otherwise of the last segment of the last connection.
 *
 * @return The segment city code if available, otherwise `null`.
 */
fun CheckinGroups.getDepartureSegmentId(): String? {
    // The first connection being active decides which end of the trip is used.
    val segment = if (isFirstConnectionActive) {
        connectionList.firstOrNull()?.segmentList?.firstOrNull()
    } else {
        connectionList.lastOrNull()?.segmentList?.lastOrNull()
    }

    return segment?.arrivalCityCode
}

/**
 * Mirrors the logic of `getDepartureSegmentId()`, but returns the city name
 * rather than the city code.
 *
 * @return The segment city name if available, otherwise `null`.
 */
fun CheckinGroups.getDepartureSegmentDate(): String? {
    val segment = if (isFirstConnectionActive) {
        connectionList.firstOrNull()?.segmentList?.firstOrNull()
    } else {
        connectionList.lastOrNull()?.segmentList?.lastOrNull()
    }

    return segment?.arrivalCityName
}

fun CheckinGroups.getNonEligiblePassengers(): List<CheckinPassenger> = selectedPassengerList
    .filter { !it.allFlightDetailsEligible() }

fun CheckinGroups.getPassengersMatchingCriteria(): List<CheckinPassenger> = selectedPassengerList
    .filter { it.hasEligibleFlightDetail() }

fun CheckinGroups.getPassengersOnSegments(): List<CheckinPassenger> {
    val operatingCodes = getOperatingCodes()
    val firstOperatingCodes = getFirstConnectionOperatingCodes()
    return selectedPassengerList.filter {
        // operatingCodes leaves out 9B segments, while firstOperatingCodes takes every
        // first-connection segment that has an id.
        val bothActiveButNotCurrentConnection = isFirstConnectionActive && it.allSegmentsEligible(firstOperatingCodes)
        it.allSegmentsEligible(operatingCodes) || bothActiveButNotCurrentConnection
    }
}

// With an active first connection, falls back to the first connection's segments
// when no passenger is eligible on all operating segments
fun CheckinGroups.getPassengersOnActiveConnection(): List<CheckinPassenger> = selectedPassengerList.filter { passenger ->
    if (isFirstConnectionActive) {
        // The fallback is decided for the whole group. If any single passenger is eligible on
        // every operating segment, passengers eligible only on the first connection are left out.
        if (selectedPassengerList.any { it.allSegmentsEligible(getOperatingCodes()) }) {
            passenger.allSegmentsEligible(getOperatingCodes())
        } else {
            passenger.allSegmentsEligible(getFirstConnectionOperatingCodes())
        }
    } else {
        passenger.hasEligibleDetailInSegments(getOperatingCodes())
    }
}

fun CheckinGroups.getPassengersForFlight(identifier: CheckinFlightIdentifier, isStandby: Boolean, canFallbackToAllPassenger: Boolean): List<CheckinPassenger> {
    val operatingSegment = findSegmentByFlightIdentifier(identifier)
    if (operatingSegment != null) {
        // A segment is matched only when its id is non-empty, so orEmpty never yields a blank code
        // here.
        val operatingCodes = listOf(operatingSegment.operatingFlightSegment?.id.orEmpty())
        return selectedPassengerList.filter {
            when {
                // Standby passengers are kept for any standby detail, whatever segment was
                // matched.
                isStandby -> it.hasStandbyFlightDetail()
                else -> it.allSegmentsEligible(operatingCodes)
            }
        }
    }
    // When no segment matches the identifier, all passengers on segments are returned only if the
    // fallback is allowed.
    return when {
        canFallbackToAllPassenger -> getPassengersOnSegments()
        else -> emptyList()
    }
}

// Connections containing at least one of the passengers' operating segments
fun CheckinGroups.getConnectionsForPassengers(isStandBy: Boolean): List<CheckinConnection> {
    return selectedPassengerList.flatMap { it.listSegmentIds(isStandBy) }.let {
            // With no segment ids collected, no connection is returned.
            connectionList.filter { connection ->
                it.isNotEmpty() && connection.segmentList.any { segment ->
                    it.any { segId -> segment.operatingFlightSegment?.id == segId }
                }
            }
        }
}

// Connections containing at least one eligible operating segment of the passengers to cancel
fun CheckinGroups.getConnectionsForCancelledPassengers(
    passengersToCancel: List<CheckinPassenger>,
    isAllEligibleFlightsCancelled: Boolean
): List<CheckinConnection> {
    // first() throws when connectionList is empty, so a cancel of all eligible flights needs at
    // least one connection. Only the first connection is then searched.
    val connectionList =
        if (isAllEligibleFlightsCancelled) listOf(this.connectionList.first()) else this.connectionList
    return passengersToCancel
        .flatMap { passenger -> passenger.passengerFlightDetailList }
        .filter { flight -> flight.hasEligibleStatus() }
        .map { it.operatingFlightSegmentId }
        .let { flatFlightDetail ->
            connectionList.filter { connection ->
                flatFlightDetail.isNotEmpty() && connection.segmentList.any { segment ->
                    flatFlightDetail.any { segId -> segment.operatingFlightSegment?.id == segId }
                }
            }
        }
}

fun parseDurationMillis(durationString: String?): Long? {
    return durationString?.takeIf { it.isNotEmpty() }?.let { duration ->
        try {
            // Duration.parse expects ISO-8601 text; sub-second parts are dropped, e.g. "PT1M30.7S"
            // gives 90 s, so 90000 ms. Null, empty or unparsable input gives null.
            Duration.parse(duration).seconds * 1000
        } catch (e: Exception) {
            null
        }
    }
}

fun CheckinGroups.passengers(): List<CheckinPassenger> = selectedPassengerList

/**
 * Airport code where the trip starts: the departure of the first segment of the first connection.
 */
fun CheckinGroups.getOrigin(): String? = getFirstSegment()?.departure?.code

/**
 * Airport code where the trip ends: the arrival of the last segment of the first connection.
 */
fun CheckinGroups.getDestination(): String? = getLastSegment()?.arrival?.code

/**
 * True when every selected passenger is checked in on all their flights.
 */
fun CheckinGroups.isCheckedIn(): Boolean =
    selectedPassengerList.isNotEmpty() && selectedPassengerList.all { it.allFlightDetailsEligible() }
