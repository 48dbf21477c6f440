package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Represents a combined flow of flight status information.
 *
 * This class is used to combine multiple flows into a single flow that emits a map of [ResSegment] to [FlightStatus].
 * The [flows] property is an array of flows that are combined in the `collect` method.
 */
class FlightStatusCombinedFlow(private val flows: Array<Flow<Pair<ResSegment, FlightStatus?>>>) : Flow<Map<ResSegment, FlightStatus?>> {

    /**
     * Nothing is emitted until every flow has emitted once; after that, any flow's emission
     * produces a fresh map of the latest values. An empty array completes without emitting.
     */
    override suspend fun collect(collector: FlowCollector<Map<ResSegment, FlightStatus?>>) {
        // If two pairs share a segment, toMap keeps the last one.
        return combine(*flows, transform = {
            statusPairs -> statusPairs.toMap()
        }).collect(collector)
    }
}
