package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that maps emitted data to a ResSegment and FlightStatus Pair
 * and emits it to a provided FlowCollector.
 *
 * @param T the type of data emitted by the original Flow
 * @property collector the FlowCollector to emit the mapped data to
 * @property segment the ResSegment to associate with the emitted data
 */
class FlightStatusMapCollector<T>(private val collector: FlowCollector<Pair<ResSegment, FlightStatus?>>, private val segment: ResSegment) : FlowCollector<T> {

    /**
     * Emits the mapped data to the provided FlowCollector.
     *
     * @param value the data emitted by the original Flow
     */
    override suspend fun emit(value: T) {
        (value as FlightStatus?).let { collector.emit(Pair(segment, it)) }
    }
}
