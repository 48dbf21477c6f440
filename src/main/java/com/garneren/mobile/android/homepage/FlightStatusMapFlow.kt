package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * It is used to map each flight status emitted by a given Flow to a ResSegment and FlightStatus Pair.
 *
 * @property flow The original Flow to be mapped.
 * @property segment The ResSegment to associate with the mapped data.
 */
class FlightStatusMapFlow(private val flow: Flow<FlightStatus>, private val segment: ResSegment) : Flow<Pair<ResSegment, FlightStatus?>> {

    /**
     * Each collect re-collects the source. Every status it emits is forwarded paired with the same
     * fixed segment, in order.
     */
    override suspend fun collect(collector: FlowCollector<Pair<ResSegment, FlightStatus?>>) {
        flow.collect(FlightStatusMapCollector(collector, segment))
    }
}
