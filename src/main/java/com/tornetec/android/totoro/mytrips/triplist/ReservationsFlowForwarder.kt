/*
 * Pushes a reservation list into the view model's reservationsFlow, suspending for as long as that
 * emit suspends.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Helper class to handle reservations flow forwarding
 */
internal class ReservationsFlowForwarder(private val viewModel: TripListViewModel) {

    suspend fun invoke(reservations: List<Reservation>) {
        viewModel.reservationsFlow.emit(reservations)
    }
}
