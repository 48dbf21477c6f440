/*
 * Adapts a cursor flow into a nullable string flow by collecting upstream through a
 * TrackingCollector that wraps the downstream collector.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackingFlow(private val upstream: Flow<Cursor>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
            upstream.collect(TrackingCollector(collector))
}
