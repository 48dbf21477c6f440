/*
 * Adapts a cursor flow into a long flow by collecting upstream through a LastFetchTimeCollector
 * that wraps the downstream collector.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastFetchTimeFlow(private val upstream: Flow<Cursor>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) =
            upstream.collect(LastFetchTimeCollector(collector))
}
