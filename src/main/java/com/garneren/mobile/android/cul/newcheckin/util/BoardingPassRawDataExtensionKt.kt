/*
 * Narrows boarding-pass data and images to the flights in a check-in selection. Data entries are
 * matched by a key joining the carrier code and the flight number after padToFourDigits and
 * uppercasing, and keepMatching can invert the match. Images are matched on booking code and
 * departure station, but only against identifiers whose carrier code is "9B".
 */
package com.garneren.mobile.android.cul.newcheckin.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinFlightIdentifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import java.util.Locale

/**
 * Keep only the [BoardingPassData] for selected flight, or only the others when [keepMatching] is false
 */
fun List<BoardingPassData>.filterBoardingPassData(
    checkinFlightIdentifierList: List<CheckinFlightIdentifier>,
    keepMatching: Boolean = true
): List<BoardingPassData> {
    // Builds the selection's keys once, so each pass is checked against the same list instead of
    // rebuilding it per pass.
    val flightKeys = checkinFlightIdentifierList.map { buildFlightKey(it.carrierCode, it.flightNumber) }
    return this.filter { boardingPass ->
        val key = buildFlightKey(boardingPass.airlineCode, boardingPass.flightNumber)
        // With keepMatching false this returns exactly the passes the true call would drop.
        if (keepMatching) key in flightKeys else key !in flightKeys
    }
}

/**
 * Keep only the [BoardingPassImage] for selected flight
 */
fun List<BoardingPassImage>.filterBoardingPassImages(checkinFlightIdentifierList: List<CheckinFlightIdentifier>):
        List<BoardingPassImage> {
    return this.filter { bpImage ->
        checkinFlightIdentifierList.any { flight ->
            flight.bookingCode == bpImage.bookingCode &&
                    flight.departureStationCode == bpImage.departureStationCode &&
                    flight.carrierCode == "9B"
        }
    }
}

/**
 * Null parts are left out and the rest are joined with "#", so a null airline gives a key with no
 * separator. A pass and an identifier that both have null code and number get the same key and
 * match. Uppercasing uses the device locale.
 */
private fun buildFlightKey(airlineCode: String?, flightNumber: String?): String {
    val normalizedFlightNumber = flightNumber?.padToFourDigits()?.uppercase(Locale.getDefault())
    return listOfNotNull(airlineCode, normalizedFlightNumber).joinToString("#")
}
