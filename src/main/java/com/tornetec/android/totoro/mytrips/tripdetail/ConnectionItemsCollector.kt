/*
 * Narrows a stream of per-connection data lists to one connection's items, forwarded downstream as
 * an immutable list.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

class ConnectionItemsCollector (
    private val collector: FlowCollector<ImmutableList<ConnectionItem>>,
    private val connectionId: Int
) : FlowCollector<ImmutableList<ConnectionData>> {
    override suspend fun emit(value: ImmutableList<ConnectionData>) {
        // Takes the first entry matching connectionId; with no match an empty list is still
        // emitted, so the update is not skipped.
        val data = value.firstOrNull{it.connectionId == connectionId}
        val list = data?.dataList ?: listOf()
        collector.emit(ImmutableList.copyOf(list))
    }
}
