/*
 * Each call suspends through a fixed pause, then runs RecapItemsCollection inside a cold flow and
 * relays its single list to the given collector through emitAll.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// Waits 5 seconds, then emits the connection recaps of the given connections.
class RecapProductsTrackingTransform {

    suspend operator fun invoke(
        collector: FlowCollector<List<ConnectionItem.ConnectionRecap>>,
        list: ImmutableList<ConnectionData>
    ) {
        // This delay is cancellable, so cancelling the caller during the pause means no list is
        // emitted.
        delay(5000L)
        collector.emitAll(flow<List<ConnectionItem.ConnectionRecap>> { RecapItemsCollection(list)(this) })
    }

}
