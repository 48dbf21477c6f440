/*
 * Forwards each reservations user state downstream as true when its last operation did not
 * succeed, and false otherwise; there is one emission per state.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import kotlinx.coroutines.flow.FlowCollector

class ReservationsUserStateCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<ReservationsUserState> {
    override suspend fun emit(userState: ReservationsUserState) {
        collector.emit(!userState.isLastOperationIsSuccess())
    }
}
