/*
 * Clears a reservation from alarms, calendar, notifications and stores in four coroutines launched
 * on the repository's scope, which run independently with no set order.
 */
package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.reservation.extension.hasNoReference
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.launch

fun ManageMyBookingRepository.removeReservation(reservation: Reservation) {
    // Continues only when hasNoReference() returns true.
    if (!reservation.hasNoReference()) {
        return
    }

    scope.launch {
        removeReservationAlarms(reservation)
    }

    scope.launch {
        removeReservationFromCalendar(reservation)
    }

    scope.launch {
        removeReservationFromNotifications(reservation)
    }

    scope.launch(ioDispatcher) {
        removeReservationFromStores(reservation)
    }
}
