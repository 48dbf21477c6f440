/*
 * Builds the homepage boarding-pass timeline card for one segment of a booking connection, from
 * the reservation, boarding passes, check-in groups and delivery options that the connection
 * holds. The public builder counts passengers and derives its flags. It gets gate, terminal,
 * boarding time and per-passenger seats from the private helper, then picks one card variant. A
 * full flight card needs matched passengers and a marketing carrier and flight number. When the
 * segment has no boarding passes, a check-in, PDF or not-yet-available card is returned instead.
 * As a side effect it may also set activeTimelineCard on the connection, so calling it changes
 * that field.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.containsPdfDocumentsForBP
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getDeliveryOptionsErrorList
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.toSeverity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.extension.getGate
import com.garneren.mobile.android.cul.reservation.extension.getCheckedInPassengersSize
import com.garneren.mobile.android.cul.reservation.extension.getDisplayedPassengerSeat
import com.garneren.mobile.android.cul.reservation.extension.getFsDepartureInformation
import com.garneren.mobile.android.cul.reservation.extension.isArrived
import com.garneren.mobile.android.cul.reservation.extension.isBeforeCheckInEndTime
import com.garneren.mobile.android.cul.reservation.extension.isBeforeCheckInStartTime
import com.garneren.mobile.android.cul.reservation.extension.isInCheckInWindow
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.homepage.model.DeliveryOptionsError
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isConfirmed
import com.garneren.mobile.android.travelapi.reservation.extension.isOtherStatus
import com.garneren.mobile.android.travelapi.reservation.extension.isSeatAvailable
import com.garneren.mobile.android.travelapi.reservation.extension.isWaitingList

/**
 * Joins the distinct boarding groups into one display string.
 */
private const val SEPARATOR = ", "

/**
 * Returns null when no reservation passenger matches a boarding pass, or when the segment has none
 * of the four accepted statuses; the caller then builds no full card.
 */
private fun ResSegment.asBoardingCardPassengerInfo(
    boardingPasses: List<BoardingPassRawData>,
    reservation: Reservation,
    checkinGroups: CheckinGroups?,
): BookingHomeCard.BookingHomeCardSegmentPassengerInfo? {
    // Each entry pairs a passenger's full name with a seat, in reservation passenger order.
    val passengers = arrayListOf<Pair<String, String>>()
    reservation.passengers.forEach { resPassenger ->
        val passengerFullName = "${resPassenger.firstname} ${resPassenger.lastname}"
        // A passenger counts as holding a pass when both first and last name match, ignoring case,
        // so "ANNA" matches "Anna".
        if (boardingPasses.any {
                it.firstName.equals(
                    resPassenger.firstname,
                    ignoreCase = true
                ) && it.lastName.equals(
                    resPassenger.lastname,
                    ignoreCase = true
                )
            }) {
            val passengerSeat =
                getDisplayedPassengerSeat(reservation, resPassenger, boardingPasses, checkinGroups)
            // An empty string stands for no displayable seat, so the passenger is still listed.
            passengers.add(passengerFullName to (passengerSeat ?: ""))
        }
    }
    // Blank and null groups are dropped and repeats removed, so passes with groups "2", "", "2"
    // and "3" give "2, 3".
    val boardingGroup = boardingPasses
        .mapNotNull { boardingPass -> boardingPass.boardingGroup.takeIf { it.isNotNullOrEmpty() } }
        .distinct()
        .joinToString(SEPARATOR)
    val departureInformation = getFsDepartureInformation()
    // Only the first pass supplies gate, boarding time and terminal for the whole segment.
    val bp = boardingPasses.firstOrNull()
    val gate = bp?.getGate(departureInformation?.gateNumber)
    // When a pass exists its boarding time is tried first; the departure information is used when
    // the pass is missing or its time is null.
    val boardingTime =
        bp?.boardingDateTime.takeIf { bp != null } ?: departureInformation?.localBoardingTime
    // The terminal falls back from the pass, to the departure information, to the segment's
    // marketing suffix, and finally to an empty string.
    val terminal = (bp?.terminal ?: departureInformation?.terminalCode
        ?: marketingSuffix) ?: ""
    var passengerInfo: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null
    if (passengers.isNotEmpty() && (isConfirmed() || isWaitingList() || isSeatAvailable() || isOtherStatus())) {
        passengerInfo = BookingHomeCard.BookingHomeCardSegmentPassengerInfo(
            gate = gate,
            boardingTime = boardingTime,
            terminal = terminal,
            passengersNameSeat = passengers,
            boardingGroup = boardingGroup
        )
    }

    return passengerInfo
}

fun BookingConnection.asBoardingPassTimelineCard(
    isBoardingPassEnabled: Boolean,
    segment: ResSegment,
    isKidsSolo: Boolean = false,
    isBPApiCallRunning: Boolean = false
):
        BoardingPassTimelineCard? {
    var bpTimelineCard: BoardingPassTimelineCard? = null
    // A disabled feature or a kids-solo booking yields no card at all, and activeTimelineCard is
    // left untouched.
    if (!isBoardingPassEnabled || isKidsSolo){
        return null
    }
    val nbOfPaxInBooking = getConnectionPassengers().size
    val nbOfCheckedInPaxInThisSegment =
        segment.getCheckedInPassengersSize(reservation, this.checkinGroups)
    // Compares passengers on the whole connection with those checked in on this segment only.
    val allPassengerCheckedIn = nbOfPaxInBooking == nbOfCheckedInPaxInThisSegment
    val segmentBPList = this.boardingPasses[segment].orEmpty()
    // True only when some passengers are checked in and the pass count differs; for example, 3
    // checked in with 2 passes gives true, 3 with 3 gives false, and 0 checked in gives false.
    val isBoardingPassPartiallyReturned = (nbOfCheckedInPaxInThisSegment > 0).takeIf {
        segmentBPList.size != nbOfCheckedInPaxInThisSegment
    } ?: false
    // Flags a partial set of returned passes, but only while the flight has neither arrived nor
    // been cancelled.
    val boardingPassNotYetAvailable =
        segmentBPList.isNotEmpty() && isBoardingPassPartiallyReturned && !segment.isArrived() && !segment.isCancelled()
    val passengerInfoList = segment.asBoardingCardPassengerInfo(
        segmentBPList, reservation, this.checkinGroups
    )
    val standBy = segment.isStandBy(this.reservation, this.checkinGroups)
    val isPdfWallet = this.deliveryOptions?.containsPdfDocumentsForBP() ?: false
    // Each (passenger id, error) pair becomes a DeliveryOptionsError, with a missing description
    // turned into an empty string. The list is null when there are no delivery options.
    val deliveryOptionsErrorList: ArrayList<DeliveryOptionsError>? = this.deliveryOptions?.getDeliveryOptionsErrorList(
        this.checkinGroups?.selectedPassengerList ?: emptyList()
    )?.let { deliveryOptionsErrorList ->
        val list = ArrayList<DeliveryOptionsError>(deliveryOptionsErrorList.size)
        deliveryOptionsErrorList.forEach { _error ->
            list.add(
                DeliveryOptionsError(
                    paxiD = _error.first,
                    errorDescription = _error.second.description ?: "",
                    severity = _error.second.severityLevel.toSeverity()
                )
            )
        }
        list
    }

    val marketingCarrierCode = segment.marketingCarrier?.code
    val marketingFlightNumber = segment.marketingFlightNumber

    // The full card is built only when the carrier code and flight number are non-empty and the
    // helper found passengers.
    if (marketingCarrierCode.isNotNullOrEmpty() && marketingFlightNumber.isNotNullOrEmpty() && passengerInfoList != null) {
        bpTimelineCard = BoardingPassTimelineCard(
            recordLocator = this.connection.bookingCode,
            connectionId = segment.connectionId,
            carrierCode = marketingCarrierCode,
            flightNumber = marketingFlightNumber,
            departureAirportCode = segment.departureIataCode ?: "",
            departureAirportCityName = segment.departureCityName ?: (segment.departureName ?: ""),
            arrivalAirportCode = segment.arrivalIataCode ?: "",
            arrivalAirportCityName = segment.arrivalCityName ?: "",
            departureDate = segment.localScheduledDepartureDateTime,
            passengerInfo = passengerInfoList,
            isSkyPrio = segmentBPList.firstOrNull { it.isSkyPrio }?.isSkyPrio ?: false,
            totalEnabledPaxInBooking = nbOfPaxInBooking,
            totalEnabledPaxInSegment = segmentBPList.size,
            boardingPassNotYetAvailable = boardingPassNotYetAvailable,
            deliveryOptionsPaxDocumentList = deliveryOptionsErrorList ?: emptyList(),
            isStandBy = standBy,
            isBPApiCallRunning = isBPApiCallRunning,
        )
    }

    val currentActiveSegment = getActiveSegment(this.connection)
    // CHECK IN CARD PART - Here we are only interested in the active segment
    val isCurrentActiveSegment = segment == currentActiveSegment
    // Used when check-in is not eligible and its end time has passed, while someone is checked in
    // or the segment is stand-by.
    val checkInNotOpenYet =
        !segment.isCheckInEligible && !segment.isBeforeCheckInEndTime() && (nbOfCheckedInPaxInThisSegment > 0 || standBy)
    // Only the active segment can set activeTimelineCard, keyed by its departure code, for example
    // "BOARDING_PASS_CDG".
    if (isCurrentActiveSegment && (allPassengerCheckedIn || checkInNotOpenYet)) {
        activeTimelineCard = "BOARDING_PASS_" + segment.departureIataCode
    }

    // Depending on the part of the day, we may want to display the CHECK-IN BUTTON!
    val displayCheckInCard = currentActiveSegment?.let {
        (it.isBeforeCheckInStartTime() || (it.isInCheckInWindow() && nbOfCheckedInPaxInThisSegment == 0 && it.isCheckInEligible))
    } ?: false

    // With no passes the helper returns null, so no full card exists here. The variants are chosen
    // in order: check-in card first, then the PDF card, then the not-yet-available card.
    if (segmentBPList.isEmpty()) {
        if (displayCheckInCard) {
            bpTimelineCard = BoardingPassTimelineCard(
                departureAirportCode = segment.departureIataCode ?: "",
                displayCheckInCard = true,
                totalEnabledPaxInBooking = nbOfPaxInBooking,
                deliveryOptionsPaxDocumentList = deliveryOptionsErrorList ?: emptyList(),
                isStandBy = standBy,
                isBPApiCallRunning = isBPApiCallRunning
            )
        } else if (isPdfWallet) {
            bpTimelineCard = BoardingPassTimelineCard(
                totalEnabledPaxInBooking = nbOfPaxInBooking,
                recordLocator = this.connection.bookingCode,
                departureAirportCode = segment.departureIataCode ?: "",
                isPdfDocumentAvailable = true,
                deliveryOptionsPaxDocumentList = deliveryOptionsErrorList ?: emptyList(),
                isStandBy = standBy,
                isBPApiCallRunning = isBPApiCallRunning
                )
        } else {
            bpTimelineCard = BoardingPassTimelineCard(
                totalEnabledPaxInBooking = nbOfPaxInBooking,
                departureAirportCode = segment.departureIataCode ?: "",
                boardingPassNotYetAvailable = true,
                deliveryOptionsPaxDocumentList = deliveryOptionsErrorList ?: emptyList(),
                isStandBy = standBy,
                isBPApiCallRunning = isBPApiCallRunning
                )
        }
    }
    // Null is returned when passes exist but the full card's conditions were not met.
    return bpTimelineCard
}
