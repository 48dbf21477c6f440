/*
 * Chooses which check-in action card a connection shows and wraps it with whether a check-in
 * status call is running. The decision reads the connection's passengers, the segment found by
 * status and the check-in groups. It walks ordered cases: no segment, check-in eligible or open,
 * everyone checked in, a pending check-in start, and otherwise an impossible card. Some branches
 * set activeTimelineCard on the connection as a side effect, so calling this builder changes that
 * shared state.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.reservation.extension.countPassengers
import com.garneren.mobile.android.cul.reservation.extension.isCheckinOpenNow
import com.garneren.mobile.android.homepage.model.CheckInTimelineActionCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

/**
 * showCheckinTimelineCard decides whether any case analysis runs. The other flags only shape the
 * card that is chosen.
 */
internal fun BookingConnection.buildCheckInTimelineCard(
    isKidsSolo: Boolean,
    showCheckinTimelineCard: Boolean,
    boardedStatus: Boolean?,
    isCheckinStatusCallRunning: Boolean,
): CheckInTimelineCard {
    val bookingCode = connection.code
    // When the card is hidden, no passenger or segment data is read, and the impossible card is
    // never marked stand-by.
    val action = if (!showCheckinTimelineCard) {
        CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
            bookingCode = bookingCode,
            isStandBy = false
        )
    } else {
        // A booking whose passengers have no tickets can never reach the eligible, all-checked-in
        // or timer cases.
        val passengers = getPassengersForConnection()
        val nbTotalPassengers = passengers.size
        val checkInEnabled = passengers.hasPassengersWithTickets()
        // All later counts and flags refer to this one segment. A null result forces the
        // impossible card in the first case below.
        val checkInSegment = connection.findFirstSegmentByStatus()
        val airlineCode = checkInSegment?.marketingCarrier?.code
        val flightNumber = checkInSegment?.flightNumber
        // With no segment, the checked-in count falls back to 0.
        val nbCheckedInPassengers = checkInSegment?.let {
            it.countPassengers(
                reservation = reservation,
                checkinGroups = checkinGroups
            )
        } ?: 0
        // Counts are compared for equality: 3 checked in out of 3 passengers gives true, while 2
        // out of 3 gives false.
        val isAllCheckedIn = (nbCheckedInPassengers == nbTotalPassengers)
        // The stand-by flag passed to every card below comes from this segment and the check-in
        // groups, and is false when there is no segment.
        val isRegulatedSegment = checkInSegment != null
                && checkInSegment.isStandBy(reservation, checkinGroups)
        when {
            checkInSegment == null ->
                CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(bookingCode = bookingCode)
            (checkInEnabled && ((checkInSegment.isCheckInEligible && checkinGroups != null) || checkInSegment.isCheckinOpenNow())) -> {
                // The boarding-documents link is preferred, and the SSCOP other-airline link is
                // only the fallback. Either one leads to the third-party card.
                val boardingRedirectLink =
                    checkinGroups?.checkinRedirectLinks?.boardingDocumentsAndShop
                        ?: checkinGroups?.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP
                // SSCOP blocks check-in even when everyone is checked in. A kids-solo booking
                // skips the all-checked-in case and falls through to the third-party or check-in
                // eligible cases.
                when {
                    // Case SSCOP
                    hasSSCOPLink ->
                        CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
                            bookingCode = bookingCode,
                            isStandBy = isRegulatedSegment
                        )
                    // Case all checked-in
                    isAllCheckedIn && !isKidsSolo -> createCheckInActionCard(
                        bookingCode,
                        nbCheckedInPassengers,
                        nbTotalPassengers,
                        isRegulatedSegment
                    )
                    // Case Checkin Airline
                    boardingRedirectLink != null -> {
                        // Only the third-party branch and the two check-in eligible card branches call
                        // setActiveTimelineCard; the other outcomes make no such call.
                        activeTimelineCard = "CHECK_IN_THIRD_PARTY"
                        CheckInTimelineActionCard.CheckInThirdPartyActionHomeCard(
                            bookingCode = bookingCode,
                            marketingAirline = airlineCode.orEmpty(),
                            marketingFlightNumber = flightNumber.orEmpty(),
                            link = boardingRedirectLink.href.orEmpty(),
                            message = boardingRedirectLink.message.orEmpty(),
                            isStandBy = isRegulatedSegment
                        )
                    }

                    // Case check-in eligible
                    checkInSegment.isCheckInEligible -> {
                        // Reached only when no SSCOP link, no all-checked-in shortcut and no
                        // redirect link applies.
                        when {
                            // A check-in eligible segment with no selected passengers in the check-in
                            // groups cannot be checked in.
                            checkinGroups?.selectedPassengerList.isNullOrEmpty() -> CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
                                bookingCode = bookingCode,
                                isStandBy = isRegulatedSegment
                            )
                            // Kids-solo takes precedence over the ordinary check-in card and also
                            // forwards boardedStatus.
                            isKidsSolo -> {
                                activeTimelineCard = "KID_SOLO_CHECK_IN_TIMELINE_CARD"
                                createKidsSoloActionCard(
                                    bookingCode = bookingCode,
                                    nbCheckedInPassengers = nbCheckedInPassengers,
                                    nbTotalPassengers = nbTotalPassengers,
                                    isRegulatedSegment = isRegulatedSegment,
                                    boardedStatus = boardedStatus
                                )
                            }
                            else -> {
                                activeTimelineCard = "CHECK_IN_TIMELINE_CARD"
                                createCheckInActionCard(
                                    bookingCode = bookingCode,
                                    nbCheckedInPassengers = nbCheckedInPassengers,
                                    nbTotalPassengers = nbTotalPassengers,
                                    isRegulatedSegment = isRegulatedSegment,
                                )
                            }
                        }
                    }
                    else -> CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
                        bookingCode = bookingCode,
                        isStandBy = isRegulatedSegment
                    )
                }
            }
            (checkInEnabled && isAllCheckedIn) -> {
                // Reached when check-in is enabled and everyone is checked in, but the segment is
                // neither eligible with groups nor open now. No active timeline card is set here,
                // and a kids-solo booking gets its own card.
                if (isKidsSolo) {
                    createKidsSoloActionCard(
                        bookingCode = bookingCode,
                        nbCheckedInPassengers = nbCheckedInPassengers,
                        nbTotalPassengers = nbTotalPassengers,
                        isRegulatedSegment = isRegulatedSegment,
                        boardedStatus = boardedStatus
                    )
                } else {
                    createCheckInActionCard(
                        bookingCode = bookingCode,
                        nbCheckedInPassengers = nbCheckedInPassengers,
                        nbTotalPassengers = nbTotalPassengers,
                        isRegulatedSegment = isRegulatedSegment
                    )
                }
            }
            // The timer card appears only before anyone has checked in and while the current time
            // is before utcCheckInStart. A null utcCheckInStart falls back to 0.
            checkInEnabled && checkInSegment.isCheckInTimerActive() && nbCheckedInPassengers == 0 -> {
                // isCheckInTimerActive already returns false for a null start, so this branch is
                // reached with a non-null value as read at that check. The kids-solo flag travels
                // with the start time.
                CheckInTimelineActionCard.CheckInTimerActionHomeCard(
                    bookingCode = bookingCode,
                    checkInStartTime = checkInSegment.utcCheckInStart ?: 0L,
                    isKidsSolo = isKidsSolo
                )
            }
            else -> CheckInTimelineActionCard.CheckInImpossibleActionHomeCard(
                bookingCode = bookingCode,
                isStandBy = isRegulatedSegment
            )
        }
    }
    // The running-call flag is attached whichever action card was chosen.
    return CheckInTimelineCard(
        checkInTimelineActionCard = action,
        isCheckInCallRunning = isCheckinStatusCallRunning
    )
}

/**
 * Shared by the all-checked-in and check-in eligible paths. The two counts become the card's
 * checked-in and total passenger counts.
 */
private fun createCheckInActionCard(
    bookingCode: String,
    nbCheckedInPassengers: Int,
    nbTotalPassengers: Int,
    isRegulatedSegment: Boolean
) = CheckInTimelineActionCard.CheckInActionHomeCard(
    bookingCode = bookingCode,
    passengerCheckedInCount = nbCheckedInPassengers,
    passengerCount = nbTotalPassengers,
    isStandBy = isRegulatedSegment
)

/**
 * Same as the check-in card plus boardedStatus, which may be null.
 */
private fun createKidsSoloActionCard(
    bookingCode: String,
    nbCheckedInPassengers: Int,
    nbTotalPassengers: Int,
    isRegulatedSegment: Boolean,
    boardedStatus: Boolean?
) = CheckInTimelineActionCard.CheckInKidsSoloActionHomeCard(
    bookingCode = bookingCode,
    passengerCheckedInCount = nbCheckedInPassengers,
    passengerCount = nbTotalPassengers,
    isStandBy = isRegulatedSegment,
    boardedStatus = boardedStatus,
)

/**
 * Returns false when utcCheckInStart is null. Otherwise utcCheckInStart is compared as epoch milliseconds against
 * the system clock.
 */
internal fun ResSegment.isCheckInTimerActive(): Boolean =
    (utcCheckInStart?.let { System.currentTimeMillis() < it } ?: false)
