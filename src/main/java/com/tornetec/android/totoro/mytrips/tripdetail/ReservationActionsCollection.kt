/*
 * One invocation produces exactly one emission, keeping connection order and each connection's
 * item order.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

// Flattens the items of all connections and emits the reservation actions among them.
class ReservationActionsCollection(
    private val list: ImmutableList<ConnectionData>
) {
    suspend operator fun invoke(collector: FlowCollector<List<ConnectionItem.ReservationActions>>) {
        val fullList = mutableListOf<Any?>()
        list.forEach { fullList.addAll(it.dataList) }
        // Items of other types are skipped; with no connections or no matching items, an empty
        // list is still emitted once.
        collector.emit(fullList.filterIsInstance<ConnectionItem.ReservationActions>())
    }
}
