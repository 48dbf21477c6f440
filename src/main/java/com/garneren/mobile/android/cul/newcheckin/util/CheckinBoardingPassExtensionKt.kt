/*
 * Turns raw boarding-pass data into the Google Pay wallet entity. Most fields are copied straight
 * from the pass. Two lookups in the check-in groups fill the rest: the segment with the same
 * departure and arrival stations supplies departure and arrival times, and the passenger with the
 * same name supplies the infant flag and the membership number. If either lookup finds nothing,
 * the fields it would fill are left null.
 */
package com.garneren.mobile.android.cul.newcheckin.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findActiveMembership
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getAllSegments
import com.garneren.mobile.android.walletapi.entity.BoardingPassDataForGooglePay
import com.garneren.mobile.android.walletapi.entity.FlightInfoForGooglePay
import com.garneren.mobile.android.walletapi.entity.PassengerInfoForGooglePay

/**
 * Pairs each selected passenger with false and their infant, if any, with true, then returns the
 * first pair whose names match the given ones ignoring case. With duplicate names the earlier
 * passenger wins, and an adult is always checked before their own infant.
 */
private fun CheckinGroups.findPassengerPair(
    firstName: String?, lastName: String?
): Pair<CheckinPassenger, Boolean>? {
    return this.selectedPassengerList
        .flatMap { passenger ->
            listOfNotNull(
                Pair(passenger, false),
                passenger.infant?.let { Pair(it, true) })
        }.find { (passenger, _) ->
            passenger.firstName.equals(firstName, ignoreCase = true) &&
                    passenger.lastName.equals(lastName, ignoreCase = true)
        }
}

fun BoardingPassRawData.toGooglePayData(checkinGroups: CheckinGroups, issuerName: String, walletId: String? = null):
        BoardingPassDataForGooglePay {
    // Takes the first segment, across all groups, whose arrival and departure codes both equal the
    // pass's station codes. A segment with a missing arrival or departure cannot match a pass that
    // has codes.
    val segment:
            CheckinSegment? = checkinGroups.getAllSegments().find {
        it.arrival?.code == this.arrivalStationCode &&
                it.departure?.code == this.departureStationCode
    }

    // With no matching segment this is null, so the scheduled and estimated times below are all
    // null.
    val operatingFlightSegment = segment?.operatingFlightSegment

    val passengerPair = checkinGroups.findPassengerPair(
        firstName = this@toGooglePayData.firstName, lastName = this@toGooglePayData.lastName
    )

    val flightInfo = FlightInfoForGooglePay(
        flightNumber = this.flightNumber,
        airlineCode = this.airlineCode,
        operatedByAirlineName = this.operatedByAirlineName,
        departureStationCode = this.departureStationCode,
        departureStationCityName = this.departureCityName,
        arrivalStationCode = this.arrivalStationCode,
        arrivalStationCityName = this.arrivalCityName,
        scheduledDepartureDate = operatingFlightSegment?.scheduledLocalDepartureDateTime,
        estimatedDepartureDate = operatingFlightSegment?.estimatedLocalDepartureDateTime,
        estimatedArrivalDate = operatingFlightSegment?.estimatedLocalArrivalDateTime,
        boardingDate = this.googlePayBoardingDateTime,
        gate = this.gate,
        boardingTerminal = this.terminal,
        issuerName = issuerName,
        walletId = walletId,
        aircraftType = this.aircraftType,
        frequentFlyerAllianceTier = this.frequentFlyerAllianceTier
    )

    // When no passenger matched, isInfant and flyingBlue are null. The barcode type and the TSA
    // value are fixed strings.
    val passengerInfo = PassengerInfoForGooglePay(
        passengerName = "${this.firstName} ${this.lastName}",
        isInfant = passengerPair?.second,
        barcode = this.eBPBarcode,
        barCodeType = "AZTEC",
        skyPrio = if (this.isSkyPrio) "SKY PRIORITY" else null,
        tsaPrecheck = "false",
        flyingBlue = passengerPair?.first?.findActiveMembership()?.number?.toLongOrNull(),
        seatNumber = this.assignedSeat,
        cabinSectionCode = this.cabinSectionCode,
        cabinClass = this.cabinClassDescription,
        boardingGroup = this.boardingGroup,
        bookingCode = this.bookingCode,
        ticketNumber = this.ticketBookletNumber,
        noHandBagDescription = this.noHandBagDescription
    )

    // Pairs the two halves in the wallet entity. Nothing is validated here, so missing data shows
    // up only as null fields.
    return BoardingPassDataForGooglePay(flightInfo = flightInfo, passengerInfo = passengerInfo)
}
