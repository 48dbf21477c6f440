package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.reservation.extension.hasNoReference
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.launch

fun ManageMyBookingRepository.removeReservation(reservation: Reservation) {
    if (!reservation.hasNoReference()) {
        return
    }

    // The four steps launch as independent coroutines with no set order between them; only step 4
    // runs on ioDispatcher.
    scope.launch {
        removeReservationStep1(reservation)
    }

    scope.launch {
        removeReservationStep2(reservation)
    }

    scope.launch {
        removeReservationStep3(reservation)
    }

    scope.launch(ioDispatcher) {
        removeReservationStep4(reservation)
    }
}
