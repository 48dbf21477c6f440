package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.reservation.extension.findNextConnection
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState

import kotlinx.coroutines.flow.FlowCollector

class CheckInAvailabilityCollector(private val collector: FlowCollector<Boolean?>) : FlowCollector<ReservationsUserState> {
    override suspend fun emit(value: ReservationsUserState) {
        collector.emit(
            value.reservations.findNextConnection()?.let { connection ->
                // A connection without segments counts as available
                val segment = connection.returnSegments.firstOrNull()
                // Only a first return segment that is not check-in eligible gives false. An eligible one
                // gives true, and no next connection emits null.
                if (segment != null && !segment.isCheckInEligible) {
                    return@let false
                }
                return@let true
            }
        )
    }
}
