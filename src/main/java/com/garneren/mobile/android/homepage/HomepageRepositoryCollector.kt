/*
 * Collects booking connection values into the homepage repository's shared state: a non-null value
 * only marks the connection as live, while null clears the connected booking flows and flag.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import kotlinx.coroutines.flow.FlowCollector

internal class HomepageRepositoryCollector(
    private val repository: HomepageRepository
) : FlowCollector<BookingConnection?> {

    // Publishes whether a booking is connected; on disconnect the connected booking state is cleared.
    override suspend fun emit(value: BookingConnection?) {
        if (value != null) {
            // The early return leaves the existing booking flows and flag untouched on a connected
            // emission.
            repository.connectionStateFlow.emit(true)
            return
        }
        repository.connectionStateFlow.emit(false)
        repository.connectedBookingFlow.emit(null)
        repository.hasConnectedBooking = false
        repository.connectedBookingDetailsFlow.emit(null)
    }
}
