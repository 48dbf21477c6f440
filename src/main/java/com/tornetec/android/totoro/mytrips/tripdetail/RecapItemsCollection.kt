/*
 * Emits exactly one list per invocation, keeping connection order and each connection's item
 * order.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

// Flattens the items of all connections and emits the connection recaps among them.
class RecapItemsCollection(
    private val list: ImmutableList<ConnectionData>
) {
    suspend operator fun invoke(collector: FlowCollector<List<ConnectionItem.ConnectionRecap>>) {
        val fullList = mutableListOf<Any?>()
        list.forEach { fullList.addAll(it.dataList) }
        // Items of any other type are dropped; with no connections or no recaps, an empty list is
        // still emitted once.
        collector.emit(fullList.filterIsInstance<ConnectionItem.ConnectionRecap>())
    }
}
