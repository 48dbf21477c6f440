package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.reservation.extension.findNextConnection
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Finds the next booking connection based on the page result step and reservations user state.
 */
internal class NextBookingConnectionFinder {

    /**
     * Finds the next booking connection for the given page result step and reservations user state.
     *
     * @param pageResultStep The current page result step.
     * @param reservationsUser The reservations user state.
     * @return The found booking connection, or null if no connection is found.
     */
    suspend operator fun invoke(pageResultStep: ManageMyBookingResultStep, reservationsUser: ReservationsUserState): BookingConnection? {
        // Returns null when the reservations have no next connection.
        val connection = reservationsUser.reservations.findNextConnection() ?: return null
        // The connection is matched to its reservation by comparing reservationId with
        // connection.code. The first match wins.
        val foundReservation = reservationsUser.reservations.find { it.reservationId == connection.code }
        // Null also when no reservation carries that code, even though a connection was found.
        return foundReservation?.let{ reservation -> BookingConnection(reservation, connection) }
    }
}
