/*
 * Wraps the view model's check of one reservation as a suspendable unit.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

class ReservationCheckJob(
    private val viewModel: TripDetailViewModel,
    private val reservation: Reservation
) {
    suspend fun run() {
        viewModel.checkReservation(reservation)
    }
}
