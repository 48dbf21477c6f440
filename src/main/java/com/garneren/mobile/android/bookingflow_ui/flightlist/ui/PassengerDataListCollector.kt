package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

// Forwards the passengers needing a birth date of each booking flow state downstream.
internal class PassengerDataListCollector<T>(
    private val collector: FlowCollector<List<PassengerDataForBirthDateSelection>?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Upstream values must be BookingFlowState or the cast throws. A null passenger list is
        // forwarded as null, not turned into an empty list.
        collector.emit((value as BookingFlowState).paxListWithRequiredBirthDate)
    }
}
