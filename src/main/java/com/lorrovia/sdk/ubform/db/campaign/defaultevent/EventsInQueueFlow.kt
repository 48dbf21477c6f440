/*
 * Adapts a flow of cursors into a flow of string lists by collecting upstream through an
 * EventsInQueueCollector that wraps the downstream collector.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EventsInQueueFlow(private val upstream: Flow<Cursor>) : Flow<ArrayList<String>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<String>>) =
            upstream.collect(EventsInQueueCollector(collector))
}
