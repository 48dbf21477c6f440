/*
 * Removes a reservation from the reservation store, then deletes its check-in record by booking
 * id.
 */
package com.tornetec.android.cul.mmb

import com.tornetec.android.travelapi.reservation.entity.Reservation

internal class RemoveReservationAction(
    private val repository: ManageMyBookingRepository,
    private val reservation: Reservation,
) {

    suspend operator fun invoke() {
        repository.reservationRepository.removeReservation(reservation)
        // Runs only if the removal did not throw.
        repository.checkinRepository.deleteCheckin(reservation.bookingId)
    }
}
