package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.session.ISessionRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach

/**
 * Helper class to handle reservations collection logic
 */
internal class ReservationsCollector(
    private val sessionRepository: ISessionRepository,
    private val viewModel: TripListViewModel
) {

    suspend fun invoke() {
        // Does not return while both sources stay open. After each has emitted once, any new user
        // or reservation state reruns the merge.
        combine(
            sessionRepository.getUserState(),
            viewModel.reservationRepository.getUserStateFlow()
        ) { user, reservationsUserState ->
            // Create a merger object and delegate to it
            val merger = UserReservationsMerger(viewModel)
            // A fresh merger per emission is enough, since all its state lives in the view model.
            merger.invoke(user, reservationsUserState)
        }.onEach { reservations ->
            // Create a forwarder object and delegate to it
            val forwarder = ReservationsFlowForwarder(viewModel)
            forwarder.invoke(reservations)
        }.collect()
    }
}
