/*
 * For each user state, looks up the view model's booking code in that state and falls back to the
 * repository. The result goes into viewModel.reservation before it is emitted, so readers of that
 * field, such as the connection lookup, see the same reservation.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapReservationFlowCollector(
    private val collector: FlowCollector<Reservation?>,
    private val viewModel: TripDetailViewModel
) : FlowCollector<ReservationsUserState> {
    override suspend fun emit(value: ReservationsUserState) {
        viewModel.reservation = value.getReservation(viewModel.bookingCode)
            ?: viewModel.reservationRepository.getReservation(viewModel.bookingCode)

        collector.emit(viewModel.reservation)
    }
}
