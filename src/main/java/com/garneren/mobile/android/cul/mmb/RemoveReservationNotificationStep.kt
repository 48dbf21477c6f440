package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Removes a reservation from notifications.
 *
 * @param reservation the reservation to remove
 * @see removeReservation
 */
internal suspend fun ManageMyBookingRepository.removeReservationFromNotifications(reservation: Reservation) {
    // Exceptions from the notification repository propagate to the caller.
    notificationRepository.removeReservation(reservation)
}
