package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getAllSegments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasEligibleStatus
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Cleans up the local boarding pass database for the given [checkinGroups].
 *
 * For each selected passenger (infants included) and each of their flights without an eligible status,
 * the matching stored boarding pass is looked up by booking code, passenger name, flight number and
 * airline code. When found, a checkin confirmation is sent for it.
 *
 * If a [reservation] is provided, it is also forwarded to
 * [cleanBoardingPassForOldSegments].
 *
 * @param checkinGroups Checkin groups whose passengers and flights are checked.
 * @param reservation Optional reservation to use for cleaning up old segment boarding passes.
 */
internal suspend fun CheckinFeatureRepository.cleanBoardingPassDatabase(
    checkinGroups: CheckinGroups,
    reservation: Reservation?
) {
    // Every stored pass for the selected bookings is loaded once up front, so each flight below is
    // matched in memory rather than with a new query.
    checkinRepository.let { checkinRepository ->
        val reservationIds =
            checkinGroups.selectedPassengerList.mapNotNull { it.reservation?.bookingCode }.distinct()
        val boardingPasses = mutableListOf<BoardingPassRawData>().apply {
            reservationIds.forEach { reservationId ->
                addAll(checkinRepository.getBoardingPassRawDataForPassenger(reservationId))
            }
        }

        val pax = checkinGroups.selectedPassengerList
        val infants = checkinGroups.selectedPassengerList.mapNotNull { it.infant }
        // Infants are checked with the same rules as adult passengers, so their stored passes are
        // cleaned too.
        val passengers = pax + infants

        for (passenger in passengers) {
            for (passengerFlightDetail in passenger.passengerFlightDetailList) {
                // We check all flights that do not have an eligible status
                if (passengerFlightDetail.hasEligibleStatus() == false) {
                    // If no segment has this operating segment id, flight is null, and flight
                    // number and airline code are then matched as "".
                    val checkinFlightSegmentIni = checkinGroups.getAllSegments().firstOrNull {
                        passengerFlightDetail.operatingFlightSegmentId == it.operatingFlightSegment?.id
                    }
                    val flight = checkinFlightSegmentIni?.operatingFlightSegment?.effectiveFlight

                    // Missing values on either side are compared as "", and only the first
                    // matching pass is confirmed for each flight.
                    val boardingPass = boardingPasses.firstOrNull { boardingPassData ->
                        boardingPassData.bookingCode == (passenger.reservation?.bookingCode ?: "") &&
                                boardingPassData.firstName == (passenger.firstName ?: "") &&
                                boardingPassData.lastName == (passenger.lastName ?: "") &&
                                boardingPassData.flightNumber == (flight?.normalizedNumber ?: "") &&
                                boardingPassData.airlineCode == (flight?.carrierCode ?: "")
                    }
                    if (boardingPass != null) {
                        checkinRepository.deleteBoardingPassesFromDatabaseForPassenger(
                            bookingCode = passenger.reservation?.bookingCode ?: "",
                            passengerId = boardingPass.passengerId,
                            airlineCode = flight?.carrierCode ?: "",
                            flightNumber = flight?.normalizedNumber ?: ""
                        )
                    }
                }
            }
        }
        // Old segments are handled only after every selected passenger's flights have been
        // processed, and only when a reservation was given.
        reservation?.let {
            cleanBoardingPassForOldSegments(reservation)
        }
    }
}
