/*
 * Merges a session user with the reservations user state into one reservation list, marking a user
 * change on the view model and publishing the user along the way.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments

/**
 * Helper class to handle user and reservations merging logic
 */
internal class UserReservationsMerger(private val viewModel: TripListViewModel) {

    suspend fun invoke(user: User, reservationsUserState: ReservationsUserState): List<Reservation> {
        // A differing gin, including when userFlow holds null, sets userRefreshed; this code only
        // ever sets it to true.
        if (user.gin != viewModel.userFlow.value?.gin) {
            viewModel.userRefreshed.set(true)
        }
        viewModel.userState.emit(user)

        // Get reservations for the user
        val loginReservations = viewModel.reservationRepository.getReservationsForUser(
            viewModel.userFlow.value?.identifier
        )
        // User-state reservations come first, so on a duplicate reservationId distinctBy keeps
        // that copy over the login one.
        val allReservations = (reservationsUserState.reservations + loginReservations)
            .distinctBy { it.reservationId }

        // Return only reservations with segments
        return allReservations.filter {
            it.getAllSegments().isNotEmpty()
        }
    }
}
