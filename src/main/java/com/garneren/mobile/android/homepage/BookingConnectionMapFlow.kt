package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of Map<ResSegment, FlightStatus> to a flow of BookingConnection.
 *
 * @property flow The flow of Map<ResSegment, FlightStatus> to be mapped.
 * @property bookingConnection The BookingConnection to be paired with each mapped value.
 */
class BookingConnectionMapFlow(private val flow: Flow<Map<ResSegment, FlightStatus?>>, private val bookingConnection: BookingConnection) : Flow<BookingConnection> {
    /**
     * Emits one BookingConnection per map from the source. It completes when the source completes,
     * and errors from the source reach the collector.
     */
    override suspend fun collect(collector: FlowCollector<BookingConnection>) {
        flow.collect(BookingConnectionMapCollector( collector, bookingConnection))
    }
}
