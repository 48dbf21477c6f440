/*
 * Turns an untyped upstream flow of booking flow states into a flow of stored notification type
 * lists.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StoredNotificationListFlow(
    private val flow: Flow<*>
) : Flow<List<FlightListStoredNotificationType>> {

    override suspend fun collect(collector: FlowCollector<List<FlightListStoredNotificationType>>) {
        // Each collect call collects the upstream again, so every state yields one list.
        flow.collect(StoredNotificationListCollector(collector))
    }
}
