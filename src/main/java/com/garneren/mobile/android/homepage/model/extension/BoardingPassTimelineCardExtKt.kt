/*
 * Decides which boarding-pass timeline card, if any, one segment of a booking connection gets.
 * createBoardingPassCard returns null for an inactive connection or a past or active segment.
 * Otherwise it counts passengers, looks up the segment's boarding passes, maps delivery option
 * errors and asks buildPassengerInfo for gate, terminal and seat details. When the segment is the
 * connection's first segment, it may also set activeTimelineCard on the connection. It then
 * returns, in priority order, a full boarding pass card, a check-in alert, a mandatory PDF alert
 * or a plain status card.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.mapErrorsToPassengerNames
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.toSeverity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.extension.gateOrDefault
import com.garneren.mobile.android.cul.reservation.extension.countPassengers
import com.garneren.mobile.android.cul.reservation.extension.getDepartureInfo
import com.garneren.mobile.android.cul.reservation.extension.getFlightLegs
import com.garneren.mobile.android.cul.reservation.extension.getSeatLabel
import com.garneren.mobile.android.cul.reservation.extension.isCheckinNotYetOpen
import com.garneren.mobile.android.cul.reservation.extension.isCheckinOpen
import com.garneren.mobile.android.cul.reservation.extension.isCheckinOpenNow
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.homepage.model.DeliveryOptionsError
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.flightstatus.extension.hasSpecialStatusCode
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isConfirmed
import com.garneren.mobile.android.travelapi.reservation.extension.isOtherOrDefaultStatus
import com.garneren.mobile.android.travelapi.reservation.extension.isSeatAvailable
import com.garneren.mobile.android.travelapi.reservation.extension.isWaitlisted

/**
 * Lists the name and seat of each reservation passenger who has a boarding pass on this segment,
 * plus gate, boarding time and terminal. Returns null when no passenger matches or the segment
 * status is not confirmed, waitlisted, seat-available or other.
 */
private fun buildPassengerInfo(
  segment: ResSegment,
  boardingPasses: List<BoardingPassRawData>,
  reservation: Reservation,
  checkinGroups: CheckinGroups?,
): BookingHomeCard.BookingHomeCardSegmentPassengerInfo? {
  val nameAndSeat = reservation.passengers.mapNotNull { passenger ->
    val name = "${passenger.firstName} ${passenger.lastName}"
    // Only passengers having a boarding pass are listed
    if (boardingPasses.none {
        // Names match ignoring case, so "ANNA SMITH" on a pass matches "Anna Smith" in the
        // reservation.
        it.firstName.equals(passenger.firstName, true) &&
          it.lastName.equals(passenger.lastName, true)
      }
    ) {
      return@mapNotNull null
    }

    val seat = segment.getSeatLabel(
      reservation = reservation,
      passenger = passenger,
      boardingPassDataList = boardingPasses,
      checkinGroups = checkinGroups,
    ).orEmpty()

    name to seat
  }
  // Empty or null groups are dropped and duplicates removed, so groups "A", "B", "A" give "A, B".
  val boardingGroup = boardingPasses.mapNotNull { it.boardingGroup.takeIf { bg -> bg.isNotNullOrEmpty() } }.toSet().joinToString(", ")
  val segmentDepartureInfo = segment.getDepartureInfo()
  // Only the first boarding pass supplies gate, boarding time and terminal for the whole segment.
  val boardingPass = boardingPasses.firstOrNull()

  val gate = boardingPass.gateOrDefault(segmentDepartureInfo?.paxDepartureGate)

  // Each value prefers the boarding pass and falls back to the segment departure info, so a
  // missing pass still gives a time when departure info has one.
  val boardingTime = boardingPass?.boardingDateTime ?: segmentDepartureInfo?.localBoardingTime
  val flight = segment.getFlightLegs().firstOrNull()

  // Falls back from the boarding pass to departure info, then to the segment's own terminal, then
  // to an empty string.
  val terminal = boardingPass?.terminal ?: segmentDepartureInfo?.terminalCode ?: segment.departureTerminal.orEmpty()
  val passengerInfo = if (nameAndSeat.isNotEmpty() && (segment.isConfirmed || segment.isWaitlisted() || segment.isSeatAvailable || segment.isOtherOrDefaultStatus)) {
    BookingHomeCard.BookingHomeCardSegmentPassengerInfo(
      gate = gate,
      boardingTime = boardingTime,
      terminal = terminal,
      nameAndSeat = nameAndSeat,
      boardingGroup = boardingGroup,
      boardingTerminal = boardingPass?.boardingTerminal,
      hasBusGate = flight?.hasSpecialStatusCode(true) == true,
    )
  } else {
    null
  }
  return passengerInfo
}

internal fun BookingConnection.createBoardingPassCard(
  isConnectionActive: Boolean,
  segment: ResSegment,
  isSegmentPastOrActive: Boolean,
  shouldShowUrgentAlert: Boolean,
): BoardingPassTimelineCard? {
  // Past or active segments and inactive connections never get a card.
  if (!isConnectionActive || isSegmentPastOrActive) {
    // Only active connections can have a boarding pass timeline card
    return null
  }

  val passengersOnConnectionToBoard = this.getPassengersForConnection().size
  val passengersToBoard = segment.countPassengers(
    reservation = this.reservation,
    checkinGroups = this.checkinGroups,
  )
  // For example, 3 passengers on the connection and 3 to board on this segment give true.
  val hasAllPassengersBoarded = passengersOnConnectionToBoard == passengersToBoard

  val boardingPasses = this.boardingPasses[segment].orEmpty()
  // True only when there are passes but their count differs from the passengers to board, for
  // example 2 passes for 3 passengers; 3 passes for 3 passengers gives false.
  val showBoardingPass = boardingPasses.isNotEmpty() &&
    passengersToBoard > 0 &&
    // Number of boarding passes differs from passengers to board
    boardingPasses.size != passengersToBoard &&
    // Flight neither flown nor cancelled
    !segment.isFlown() &&
    !segment.isCancelled

  // A null deliveryOptions gives false, so the mandatory PDF branch below is skipped.
  val isSegmentMandatoryPdfEligible = this.deliveryOptions?.hasPdfDelivery() == true

  val segmentPassengerInfo = buildPassengerInfo(segment, boardingPasses, this.reservation, this.checkinGroups)

  val showHandLuggageHelp = segment.shouldShowSegment(this.reservation, this.checkinGroups)

  // Each error is paired with the names of the selected passengers it affects, and a null
  // deliveryOptions yields an empty list.
  val deliveryOptions = this.deliveryOptions?.mapErrorsToPassengerNames(this.checkinGroups?.selectedPassengerList.orEmpty())
    ?.map {
      DeliveryOptionsError(
        passengerList = it.first,
        deliveryOptionsError = it.second.description.orEmpty(),
        name = it.second.name,
        errorSeverity = it.second.severityLevel.toSeverity(),
      )
    }.orEmpty()

  var boardingPassCard: BoardingPassTimelineCard? = null

  // The operating carrier is preferred, and the marketing carrier is used only when there is no
  // operating carrier.
  val carrierCode = segment.operatingCarrier?.code ?: segment.marketingCarrier?.code
  val flightNumber = segment.operatingFlightNumber ?: segment.flightNumber
  // The full card is built only when a carrier code, a flight number and passenger info all exist,
  // and otherwise it stays null.
  if (carrierCode.isNotNullOrEmpty() && flightNumber.isNotNullOrEmpty() && segmentPassengerInfo != null) {
    boardingPassCard = BoardingPassTimelineCard(
      bookingCode = this.connection.code,
      waitTime = segment.connectionId,
      carrierCode = carrierCode,
      flightNumber = flightNumber,
      departureCity = segment.departureAirportCode ?: "",
      departureCountry = segment.departureCityName ?: segment.departureAirportName ?: "",
      arrivalCity = segment.arrivalAirportCode ?: "",
      arrivalTime = segment.arrivalCityName ?: "",
      segmentId = segment.departureEpoch,
      departureDateTime = boardingPasses.firstOrNull()?.departureDateTime,
      passengerInfo = segmentPassengerInfo,
      isSkyPrio = boardingPasses.find { it.isSkyPrio == true }?.isSkyPrio == true,
      passengersOnConnectionToBoard = passengersOnConnectionToBoard,
      passengersCheckedIn = boardingPasses.size,
      showBoardingPass = showBoardingPass,
      deliveryOptionsErrors = deliveryOptions,
      showHandLuggageHelp = showHandLuggageHelp,
      showUrgentAlert = false,
    )
  }

  val firstSegment = this.connection.findFirstSegment()

  // Only the first segment can claim the active timeline slot: either all passengers are counted,
  // or the segment is not check-in eligible, check-in is not still pending, and someone is left to
  // board or hand luggage help is shown.
  if (segment == firstSegment && (hasAllPassengersBoarded || (!segment.isCheckInEligible && !segment.isCheckinNotYetOpen() && (passengersToBoard > 0 || showHandLuggageHelp)))) {
    val id = "BOARDING_PASS_${segment.departureAirportCode}"
    this.activeTimelineCard = id
  }

  // Checked on the first segment, not this one. For a check-in eligible segment, check-in open now counts only
  // when nobody is left to board.
  val isSegmentCheckinOpen = firstSegment?.let {
    // A null first segment makes this false.
    it.isCheckinOpen() || (it.isCheckinOpenNow() && passengersToBoard == 0 && it.isCheckInEligible)
  } == true

  // Branch order sets priority, so segments with boarding passes never show the check-in or PDF
  // alert. This branch may return null when the full card above was not built, and that card
  // always has showUrgentAlert false.
  if (boardingPasses.isNotEmpty()) {
    // BP available
    return boardingPassCard
  } else if (isSegmentCheckinOpen) {
    // Checkin alert
    return BoardingPassTimelineCard(
      departureCity = segment.departureAirportCode ?: "",
      isNotCheckedIn = true,
      passengersOnConnectionToBoard = passengersOnConnectionToBoard,
      deliveryOptionsErrors = deliveryOptions,
      showHandLuggageHelp = showHandLuggageHelp,
      showUrgentAlert = shouldShowUrgentAlert,
    )
  } else if (isSegmentMandatoryPdfEligible) {
    // Alert Mandatory PDF printing
    return BoardingPassTimelineCard(
      bookingCode = this.connection.code,
      departureCity = segment.departureAirportCode ?: "",
      passengersOnConnectionToBoard = passengersOnConnectionToBoard,
      isPdfDelivery = true,
      deliveryOptionsErrors = deliveryOptions,
      showHandLuggageHelp = showHandLuggageHelp,
      showUrgentAlert = shouldShowUrgentAlert,
    )
  } else {
    // default case, simple status display
    return BoardingPassTimelineCard(
      departureCity = segment.departureAirportCode ?: "",
      passengersOnConnectionToBoard = passengersOnConnectionToBoard,
      showBoardingPass = !shouldShowUrgentAlert,
      deliveryOptionsErrors = deliveryOptions,
      showHandLuggageHelp = showHandLuggageHelp,
      showUrgentAlert = shouldShowUrgentAlert,
    )
  }
}
