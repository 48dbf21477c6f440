package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.session.model.User

import kotlinx.coroutines.flow.FlowCollector

class UserFilterCollector(private val collector: FlowCollector<User>, private val reservationRepository: ReservationRepository) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        // Only forward users that differ from the one the current reservation state belongs to
        if (value.identifier != reservationRepository.getUserStateFlow().value.userIdentifier) {
            // The check reads the current state on every emit, so a repeated user is forwarded
            // again until that state changes.
            collector.emit(value)
        }
    }
}
