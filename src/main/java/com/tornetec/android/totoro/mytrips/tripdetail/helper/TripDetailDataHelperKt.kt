/*
 * Decides whether a connection counts as having a ticketed passenger. The answer is always false
 * once the reservation is fully checked in or the connection has ended. Otherwise it is true when
 * the reservation is eligible, or when any passenger holds a ticket with a non-empty booking
 * reference.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.helper

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.hasEnded
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

internal fun ResConnection.hasTicketedPassenger(reservation: Reservation): Boolean {
    if (reservation.isFullyCheckedIn() || hasEnded()) return false
    if (reservation.eligible) return true
    return reservation.passengers.any { passenger -> passenger.tickets.any { ticket -> ticket.bookingReference.isNotNullOrEmpty() } }
}
