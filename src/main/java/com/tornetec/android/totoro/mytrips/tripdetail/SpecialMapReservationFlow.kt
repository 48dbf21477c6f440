/*
 * Derives a reservation stream from reservation user state. Each collect wraps the downstream
 * collector in SpecialMapReservationFlowCollector, which resolves the booking and stores it on the
 * view model before emitting.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapReservationFlow(
    private val flow: Flow<ReservationsUserState>,
    private val viewModel: TripDetailViewModel
) : Flow<Reservation?> {
    override suspend fun collect(collector: FlowCollector<Reservation?>) {
        flow.collect(SpecialMapReservationFlowCollector(collector, viewModel))
    }
}
