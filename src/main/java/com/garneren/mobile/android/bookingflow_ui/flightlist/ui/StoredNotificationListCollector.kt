/*
 * Extracts storedNotificationsTypeList from each upstream value and emits it, suspending until the
 * downstream collector returns.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import kotlinx.coroutines.flow.FlowCollector

// Forwards the stored notification types of each booking flow state downstream.
internal class StoredNotificationListCollector<T>(
    private val collector: FlowCollector<List<FlightListStoredNotificationType>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be BookingFlowState; any other type makes this cast throw
        // ClassCastException, which ends the collection.
        collector.emit((value as BookingFlowState).storedNotificationsTypeList)
    }
}
