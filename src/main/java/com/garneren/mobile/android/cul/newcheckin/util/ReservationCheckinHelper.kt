/*
 * Builds the request that starts check-in for a reservation. It picks a connection, gives up once
 * 48 hours have passed since the last segment's departure, then takes the connection's LOCAL
 * segment for the flight fields. It also derives one ticket reference per passenger from the
 * coupon matching that segment. A null result means check-in cannot be requested.
 */
package com.garneren.mobile.android.cul.newcheckin.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinPassengerRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.cul.reservation.extension.getNotificationMessage
import com.garneren.mobile.android.cul.reservation.extension.isSpecialCarrier
import com.garneren.mobile.android.cul.reservation.extension.isTrainOrBus
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResSegmentType
import com.garneren.mobile.android.travelapi.reservation.extension.hasNoShow

object ReservationCheckinHelper {

    /**
     * Build the CheckinGroupsRequest object for a Reservation and a chosen departureDate
     */
    fun buildCheckinGroupsRequest(reservation: Reservation?, departureDate: String?): CheckinGroupsRequest? {
        // First choice is a connection with a destination code whose return segments include one
        // whose departureCityCode equals departureDate, or any such connection when departureDate
        // is null. Otherwise it falls back to the first connection with an authored notification.
        val chosenConnection = reservation?.connections?.firstOrNull {
            it.destinationCode != null && (departureDate == null || it.returnSegments.any { segment ->
                segment.departureCityCode == departureDate
            })
        } ?: reservation?.connections?.firstOrNull { connection ->
            connection.returnSegments.flatMap { it.notifications }.any { it.author != null }
        }

        // The window is measured from the final segment of the final connection, not from the
        // chosen one. Example: a departure 47 hours ago leaves 1 hour, so it is available. If
        // there is no segment, 0 is used, so the window ended long ago.
        val lastSegment = reservation?.connections?.lastOrNull()?.returnSegments?.lastOrNull()
        // Still available up to 48 hours (in milliseconds) after the last segment
        val isAvailable = (lastSegment?.utcDepartureTime ?: 0L) + 172_800_000L - System.currentTimeMillis() > 0

        if (reservation != null && isAvailable && chosenConnection != null) {
            // Only the first no-show segment counts.
            val noShowSegment = chosenConnection.returnSegments.firstOrNull {
                it.hasNoShow()
            }
            // Without a LOCAL segment there is no flight to check in, so null is returned even
            // when the other checks passed.
            val localSegment = chosenConnection.returnSegments.firstOrNull {
                it.segmentType == ResSegmentType.LOCAL
            } ?: return null
            // This is true when the no-show segment is not a train or bus, or is a special
            // carrier. When there is no no-show segment, both comparisons are false.
            val isNoShow = noShowSegment?.isTrainOrBus() == false || noShowSegment?.isSpecialCarrier() == true

            // A destination code wins as the link. Only without one is a notification message
            // used, and it is marked as a no-show only if a no-show segment exists and qualifies.
            val link = chosenConnection.destinationCode ?:
                chosenConnection.getNotificationMessage(noShowSegment != null && isNoShow)

            // Special carriers send no departure station. A missing carrier or flight number
            // becomes an empty string.
            return CheckinGroupsRequest(
                checkinLink = link,
                bookingCode = reservation.reservationId,
                departureStationCode = (localSegment.departureAirportCode ?: "").takeIf { !localSegment.isSpecialCarrier() },
                carrierCode = localSegment.operatingCarrier?.code ?: "",
                flightNumber = localSegment.operatingFlightNumber?.padToFourDigits() ?: "",
                passengers = reservation.passengers.map { passenger ->
                    val coupons = passenger.tickets
                        .mapNotNull { ticket -> ticket.detail?.coupons }
                        .flatten()

                    // Searches every coupon of every ticket for one whose index matches the local
                    // segment's number.
                    val activeCoupon = coupons.find {
                        it.couponIndex == localSegment.segmentNumber
                    }

                    CheckinPassengerRequest(
                        lastName = passenger.lastName,
                        ticketNumbers = activeCoupon?.run {
                            listOf(fareBasis)
                        }.takeIf {
                            // The coupon's fareBasis is used only when it is non-empty. Otherwise
                            // the first ticket with a non-empty bookingReference supplies it, and
                            // if none has one, ticketNumbers is null.
                            activeCoupon?.fareBasis.isNotNullOrEmpty()
                        } ?: passenger.tickets.find { it.bookingReference.isNotEmpty() }?.run {
                            listOf(bookingReference)
                        },
                    )
                },
                operationalSuffix = localSegment.operatingSuffix
                )
        } else {
            // Reached when the reservation is null, the 48-hour window has passed, or no
            // connection qualified.
            return null
        }
    }
}
