/*
 * Reads a check-in segment's operating flight segment to match it against a flight identifier,
 * pick departure and arrival times, and check its carrier code. A missing operating flight segment
 * makes each helper return null or false. The display times use the estimated time and fall back
 * to the scheduled one, while the "initial" getters return the scheduled time alone.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinFlightIdentifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

internal fun CheckinSegment.matchesFlightIdentifier(flightIdentifier: CheckinFlightIdentifier?): Boolean {
    // A segment with no effective flight never matches, whatever identifier is passed.
    val flight = operatingFlightSegment?.effectiveFlight ?: return false
    // Both the carrier code and the normalized flight number must equal the identifier's values.
    return flight.carrierCode == flightIdentifier?.carrierCode &&
        flight.normalizedNumber == flightIdentifier?.flightNumber
}

internal fun CheckinSegment.findOperatingCarrierCode(): String? =
    operatingFlightSegment?.let { segment ->
        segment.estimatedLocalArrivalDateTime.takeIf { it.isNotNullOrEmpty() }
            ?: segment.scheduledLocalArrivalDateTime
    }

internal fun CheckinSegment.findOperatingFlightNumber(): String? =
    operatingFlightSegment?.let { segment ->
        segment.estimatedLocalDepartureDateTime.takeIf { it.isNotNullOrEmpty() }
            ?: segment.scheduledLocalDepartureDateTime
    }

internal fun CheckinSegment.findOperatingCodeIfDifferent(): String? =
    operatingFlightSegment?.let { segment ->
        segment.estimatedLocalArrivalDateTime
            .takeIf { it.isNotNullOrEmpty() && it != segment.scheduledLocalArrivalDateTime }
            ?.let { segment.scheduledLocalArrivalDateTime }
    }

internal fun CheckinSegment.findOperatingNumberIfDifferent(): String? =
    operatingFlightSegment?.let { segment ->
        segment.estimatedLocalDepartureDateTime
            .takeIf { it.isNotNullOrEmpty() && it != segment.scheduledLocalDepartureDateTime }
            ?.let { segment.scheduledLocalDepartureDateTime }
    }

/**
 * The carrier code is compared without regard to case, and a null anywhere along the chain gives
 * false.
 */
internal fun CheckinSegment.hasCarrier9BCode(): Boolean =
    operatingFlightSegment?.operatingFlight?.carrier?.code?.equals("9B", ignoreCase = true) == true

/**
 * The departure time to show: the estimated local time when the flight has one, else the
 * scheduled local time.
 */
fun CheckinSegment.getDepartureDateTime(): String? =
    operatingFlightSegment?.let { it.estimatedLocalDepartureDateTime ?: it.scheduledLocalDepartureDateTime }

/**
 * The arrival time to show: the estimated local time when the flight has one, else the
 * scheduled local time.
 */
fun CheckinSegment.getArrivalDateTime(): String? =
    operatingFlightSegment?.let { it.estimatedLocalArrivalDateTime ?: it.scheduledLocalArrivalDateTime }

/**
 * Returns the scheduled time even when an estimated one exists.
 */
fun CheckinSegment.getInitialScheduledLocalDepartureDateTime(): String? =
    operatingFlightSegment?.scheduledLocalDepartureDateTime

fun CheckinSegment.getInitialScheduledLocalArrivalDateTime(): String? =
    operatingFlightSegment?.scheduledLocalArrivalDateTime
