package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class implements the FlowCollector interface and is used to map the emitted values
 * of a flow to a specific BookingConnection.
 *
 * @param T the type of the values emitted by the flow
 * @property collector the FlowCollector used to collect the mapped values
 * @property bookingConnection the BookingConnection object used for mapping
 */
class BookingConnectionMapCollector<T>(private val collector: FlowCollector<BookingConnection>, private val bookingConnection: BookingConnection) :
    FlowCollector<T> {

    /**
     * Emits the mapped value to the underlying FlowCollector.
     *
     * @param value the value to be mapped and emitted
     */
    override suspend fun emit(value: T) {
        // Each emission copies the same base connection and replaces only flightStatuses, so
        // earlier emissions never carry over. The map is passed on as received.
        collector.emit(bookingConnection.copy(flightStatus = value as Map<ResSegment, FlightStatus>))

    }
}
