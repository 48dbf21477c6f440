/*
 * Maps each value from the source flow to a pair of that value and the segment's identifier, or to
 * null, so collectors get exactly one emission per upstream value.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagTrackingHappyFlow(
    private val source: Flow<FMBData?>,
    private val segment: ResSegment
) : Flow<Pair<FMBData, String>?> {
    override suspend fun collect(collector: FlowCollector<Pair<FMBData, String>?>) {
        source.collect { fmb ->
            val segmentId = segment.getSegmentIdentifier()
            // For example, an empty bag list or a null identifier yields a null emission, not a
            // skipped one.
            collector.emit(
                if (segmentId != null && fmb != null && fmb.bags.takeIf { it.isNotEmpty() } != null) Pair(fmb, segmentId) else null
            )
        }
    }
}
