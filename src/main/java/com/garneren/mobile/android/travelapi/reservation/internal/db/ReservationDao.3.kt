package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

@Dao
abstract class ReservationDao {

    private suspend fun saveUMContactsDeep(passengerFlightDetails: List<ResPassengerFlightDetail>) {
        // Each contact and address gets its detail's recordId in lastModified before insertion, so
        // the stored rows carry that value.
        passengerFlightDetails.forEach { detail ->
            detail.umContacts.forEach { umContact ->
                umContact.lastModified = detail.recordId
            }
            insertUMContacts(detail.umContacts)
            detail.umContactAddresses.forEach { umContactAddress ->
                umContactAddress.lastModified = detail.recordId
            }
            insertUMContactAddresses(detail.umContactAddresses)
        }
    }


    private suspend fun loadReservationDeep(
        reservation: Reservation,
        deep: Boolean
    ): Reservation {
        // When deep is false, nothing is loaded and the reservation comes back as passed in.
        if (deep) {
            reservation.bookingNotifications = loadBookingNotifications(reservation.reservationId)
            reservation.contactDetails =
                findReservationContactDetails(reservation.reservationId)
            reservation.connections =
                loadConnectionsForBookingCodeDeep(reservation.reservationId, deep)
            reservation.passengers = loadPassengersDeep(reservation.reservationId, deep)
        }

        // The same instance is returned after its fields are filled in place.
        return reservation
    }

    private suspend fun loadReservationDetailsDeep(
        reservations: List<Reservation>,
        deep: Boolean
    ): List<Reservation> {
        // Keeps input order and runs the loads once per reservation in turn.
        return reservations.map { reservation ->
            loadReservationDeep(reservation, deep)
        }
    }
}
