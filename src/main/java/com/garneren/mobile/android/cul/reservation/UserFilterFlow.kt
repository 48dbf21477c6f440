/*
 * Forwards upstream users only when their identifier differs from the user of the repository's
 * current reservation state, checked again for every emission.
 */
package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.session.model.User

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserFilterFlow(private val upstream: Flow<User>, private val reservationRepository: ReservationRepository): Flow<User> {
    override suspend fun collect(collector: FlowCollector<User>) {
        upstream.collect(UserFilterCollector(collector, reservationRepository))
    }
}
