/*
 * Binds one reservation to a callback, so invoking the object passes that reservation to it.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

internal class ReservationResultNotifier(
    private val onResult: (Reservation) -> Unit,
    private val reservation: Reservation
) {
    operator fun invoke() {
        onResult(reservation)
    }
}
