package com.garneren.mobile.android.travelapi.flightstatus.extension

import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType

/**
 * Check if a leg of a [FlightStatus] corresponds to the airline which is currently being selected
 */
fun FSFlightLeg.isAirlineSelectionMatch(
    selectedAirline: String,
    airlineCode: String
) = codeShares.isEmpty() || selectedAirline == airlineCode

/**
 * Format the flight number, using the code share values if they apply
 */
fun FSFlightLeg.formatFlightNumber(
    selectedAirline: String,
    shouldIncludeAirlineCode: Boolean,
    airlineCode: String,
    flightNumber: String,
    operationalSuffix: String
): String = getCodeShareFlightNumber(selectedAirline, airlineCode, flightNumber).formatFlightNumber(
    getCodeShareAirlineCode(selectedAirline, airlineCode),
    getCodeShareOperationalSuffix(selectedAirline, airlineCode, operationalSuffix),
    shouldIncludeAirlineCode,
    4
)

/**
 * Return the airline code of the code share matching [selectedAirline]. If there is none, return [airlineCode].
 */
fun FSFlightLeg.getCodeShareAirlineCode(
    selectedAirline: String,
    airlineCode: String
): String {
    return if (!isAirlineSelectionMatch(selectedAirline, airlineCode)) {
        codeShares.find { share ->
            share.airlineCode == selectedAirline
        }?.airlineCode ?: airlineCode
    } else {
        airlineCode
    }
}

/**
 * Return the flight number of the code share matching [selectedAirline]. If there is none, return [flightNumber].
 */
fun FSFlightLeg.getCodeShareFlightNumber(
    selectedAirline: String,
    airlineCode: String,
    flightNumber: String
) = if (!isAirlineSelectionMatch(selectedAirline, airlineCode)) {
    // The code share's marketing flight number is used only when the leg has code shares and the
    // selected airline differs. With no matching share, it falls back to flightNumber.
    codeShares.find { share -> share.airlineCode == selectedAirline }?.marketingFlightNumber
        ?: flightNumber
} else {
    flightNumber
}

/**
 * Contact types are trimmed and uppercased before lookup, so " l " matches. A null contact type
 * never matches.
 */
private val suffixCodes = setOf("L", "F")

/**
 * Return the operational suffix of the code share matching [selectedAirline]. If there is none, return [operationalSuffix].
 */
private fun FSFlightLeg.getCodeShareOperationalSuffix(
    selectedAirline: String,
    airlineCode: String,
    operationalSuffix: String
) = if (!isAirlineSelectionMatch(airlineCode, getCodeShareAirlineCode(selectedAirline, airlineCode))) {
    codeShares.find { share -> share.airlineCode == selectedAirline }?.operationalSuffix
        ?: operationalSuffix
} else {
    operationalSuffix
}

/**
 * Return if the departure or arrival contact type of a leg of [FlightStatus] is one of the special suffix codes
 */
fun FSFlightLeg.hasSpecialStatusCode(isDeparture: Boolean): Boolean {
    // A departure reads the boarding contact type and an arrival reads the disembarking one. Both
    // sides check against the same suffix set.
    return suffixCodes.contains(
        if (isDeparture) {
            departure.boardingContactType
        } else {
            arrival.disembarkingContactType
        }?.trim()?.uppercase()
    )
}

/**
 * Return if the estimated arrival time is later than the scheduled one
 */
fun FSFlightLeg.isArrivalDelayed() = arrival.localEstimatedPublicTime?.let { arrivalEstimateDate -> arrivalEstimateDate > arrival.localScheduledTime ?: return@let false } ?: false

/**
 * A single local or UTC actual time is enough to count the leg as arrived, whatever the public
 * status says.
 */
fun FSFlightLeg.isArrived(): Boolean = arrival.localActualTime != null || arrival.utcActualTime != null || legStatusPublic == FlightStatusType.ARRIVED

fun FSFlightLeg.isCancelled(): Boolean = legStatusPublic == FlightStatusType.CANCELLED

/**
 * The same rule as isArrived, using the actual departure times and the DEPARTED status.
 */
fun FSFlightLeg.isDeparted(): Boolean = departure.localActualTime != null || departure.utcActualTime != null || legStatusPublic == FlightStatusType.DEPARTED

/**
 * Takeoff times are checked here, not departure times, so a leg can be departed yet not in flight.
 */
fun FSFlightLeg.isInFlight(): Boolean = departure.localActualTakeOffTime != null || departure.utcActualTakeOffTime != null || legStatusPublic == FlightStatusType.IN_FLIGHT

fun FSFlightLeg.isLanded(): Boolean = arrival.localActualTouchDownTime != null || arrival.utcActualTouchDownTime != null || legStatusPublic == FlightStatusType.LANDED
