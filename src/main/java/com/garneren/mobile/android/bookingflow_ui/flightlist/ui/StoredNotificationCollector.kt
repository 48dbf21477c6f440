/*
 * Treats each emitted value as a list of stored notification types and replaces the view model's
 * removable stored notifications with that list. Entries that are not removable stay in place, and
 * the new ones are converted and added through addNotification.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListStoredNotificationType
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.toFlightListNotifications
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListNotification
import kotlinx.coroutines.flow.FlowCollector

internal class StoredNotificationCollector<T>(
    private val viewModel: FlightListViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        replaceStoredNotifications(value as List<FlightListStoredNotificationType>)
    }

    private fun isStoredNotificationRemovable(oldNotification: FlightListNotification): Boolean {
        return oldNotification.type.isRemovable()
    }

    suspend fun replaceStoredNotifications(list: List<FlightListStoredNotificationType>) {
        // Removal runs before adding, so an empty list leaves only the notifications that are not
        // removable.
        viewModel.storedNotifications.removeAll { isStoredNotificationRemovable(it) }
        list.toFlightListNotifications().forEach { viewModel.addNotification(it) }
    }
}
