/*
 * Lets a flow builder pause before it forwards displayed connection items to its own collector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Waits 5 seconds, then emits the displayed products of the given connections.
suspend fun FlowCollector<List<ConnectionItem.Nba>>.emitDelayedDisplayedProducts(dataList: ImmutableList<ConnectionData>) {
    delay(5000L)
    // emitAll suspends until the inner flow completes, so this function returns only after every
    // list from it has been collected.
    emitAll(collectDisplayedProducts(dataList))
}
