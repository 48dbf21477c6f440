/*
 * Sends one list, after a fixed pause, that holds every Timeline item found across the given
 * connections.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// Waits 5 seconds, then emits the Timeline items of all given connections.
suspend fun FlowCollector<List<ConnectionItem.Timeline>>.emitDelayedTimelineProducts(dataList: ImmutableList<ConnectionData>) {
    // The delay is cancellable, so cancelling the collector during the wait means nothing is
    // emitted.
    delay(5000L)
    emitAll(flow {
        // For connections holding [Timeline a, Nba b] and [Timeline c], the emitted list is [a,
        // c].
        emit(dataList.flatMap { it.dataList }
            .filterIsInstance<ConnectionItem.Timeline>())
    })
}
