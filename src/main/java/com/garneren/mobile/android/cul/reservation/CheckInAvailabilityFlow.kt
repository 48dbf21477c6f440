/*
 * Maps each reservation state from the upstream flow to a nullable check-in flag by wrapping the
 * downstream collector in a CheckInAvailabilityCollector.
 */
package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckInAvailabilityFlow(private val upstream: Flow<ReservationsUserState>): Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(CheckInAvailabilityCollector(collector))
    }
}
