package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.cul.newcheckin.util.filterBoardingPassData
import com.garneren.mobile.android.cul.reservation.extension.buildCheckinFlightIdentifier
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments

/**
 * Handles the stored boarding passes of the given [reservation] that are filtered out
 * against the flight identifiers of its segments, sending a checkin confirmation for each of them.
 *
 * @param reservation Current reservation used to identify its segments and their stored boarding passes.
 */
internal suspend fun CheckinFeatureRepository.cleanBoardingPassForOldSegments(
    reservation: Reservation
) {
    val reservationId = reservation.reservationId
    checkinRepository.let { checkinRepository ->
        val boardingPasses = checkinRepository.getBoardingPassRawDataForPassenger(reservationId)
        // Segments whose identifier cannot be built are dropped and add nothing to the list.
        val flightIdentifiers = reservation.getAllSegments().mapNotNull { segment ->
            segment.buildCheckinFlightIdentifier(
                reservationId,
            )
        }
        // With keepSelected = false, the result holds the passes left over after matching against
        // the segments' identifiers.
        val oldBoardingPasses = boardingPasses.filterBoardingPassData(
            flightIdentifiers,
            keepMatching = false
        )
        oldBoardingPasses.forEach {
            // These are positional arguments in the order booking code, passenger id, airline
            // code, flight number, so they must not be reordered.
            checkinRepository.deleteBoardingPassesFromDatabaseForPassenger(
                reservationId,
                it.passengerId,
                it.airlineCode,
                it.flightNumber
            )
        }
    }
}
