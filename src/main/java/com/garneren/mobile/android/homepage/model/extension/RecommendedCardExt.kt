/*
 * Builds the baggage drop-off and recommended airport arrival timeline cards for one segment of a
 * booking connection. Both builders pass their own predicate to a shared private lookup. The
 * lookup takes the segment's boarding passes from the connection's map and returns the first one
 * whose flight designator matches an id built from the segment, together with that id, which
 * becomes the card's flight code. When the lookup finds nothing, either builder returns null.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.RecommendedAirportArrivalTimelineCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

internal fun BookingConnection.toBaggageDropOffCard(segment: ResSegment): BaggageDropOffTimelineCard? {
    // Returns null when no boarding pass of the segment has a terminal, drop-off zone or drop-off
    // time; only one of the three must be set, so the other card fields can still be null.
    val (bagTagSmallId, boardingPass) = findBoardingPassForSegment(segment) { hasBagTagData(it) }
        ?: return null
    return BaggageDropOffTimelineCard(
        flightCode = bagTagSmallId,
        terminal = boardingPass.terminal,
        baggageDropOffZone = boardingPass.baggageDropOffZone,
        baggageDropOffTime = boardingPass.baggageDropOffTime
    )
}

private fun hasBagTagData(boardingPass: BoardingPassRawData) =
    boardingPass.terminal.isNotNullOrEmpty() ||
            boardingPass.baggageDropOffZone.isNotNullOrEmpty() ||
            boardingPass.baggageDropOffTime.isNotNullOrEmpty()

internal fun BookingConnection.toAirportArrivalCard(segment: ResSegment): RecommendedAirportArrivalTimelineCard? {
    val (bagTagSmallId, boardingPass) = findBoardingPassForSegment(segment) { hasArrivalTimestamp(it) }
        ?: return null
    // The predicate already required a non-null timestamp, but a check inside the lambda does not
    // narrow the type here, so this elvis gives the non-null value the card needs.
    val recommendedArrivalTimestamp = boardingPass.recommendedDateTimeAtAirport ?: return null
    return RecommendedAirportArrivalTimelineCard(
        recommendedDateTimeAtAirport = recommendedArrivalTimestamp,
        flightCode = bagTagSmallId
    )
}

private fun hasArrivalTimestamp(boardingPass: BoardingPassRawData) =
    boardingPass.recommendedDateTimeAtAirport != null

private fun BookingConnection.findBoardingPassForSegment(
    segment: ResSegment,
    filter: (BoardingPassRawData) -> Boolean
): Pair<String, BoardingPassRawData>? {
    // Prefers the operating carrier and falls back to the marketing carrier.
    val carrierCode = segment.operatingCarrier?.code ?: segment.marketingCarrier?.code
    val segmentNumber = segment.operatingFlightNumber ?: segment.flightNumber
    val bagTagSmallIds = mutableListOf<String>()
    // If either part is null or empty, no id is built, the list stays empty and the method returns
    // null; otherwise the id is the carrier code followed by the number as returned by
    // padToFourDigits.
    if (carrierCode.isNotNullOrEmpty() && segmentNumber.isNotNullOrEmpty()) {
        bagTagSmallIds.add(carrierCode + segmentNumber.padToFourDigits())
    }

    // The list holds at most one id, so this loop tries a single candidate; a segment missing from
    // boardingPasses gives an empty list and no match.
    bagTagSmallIds.distinct().forEach { bagTagId ->
        val matchingPass = boardingPasses[segment]
            .orEmpty()
            .find { filter(it) && it.flightDesignator == bagTagId }
        if (matchingPass != null) {
            return Pair(bagTagId, matchingPass)
        }
    }

    return null
}
