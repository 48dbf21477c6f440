/*
 * Wraps an upstream flow of connection data so each collection sees only one connection's items
 * through ConnectionItemsCollector, and adds a helper that emits, once, every item of a given
 * subtype across all connections.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class ConnectionItemsFlow(private val flow: Flow<ImmutableList<ConnectionData>>,
                          private val connectionId: Int
): Flow<ImmutableList<ConnectionItem>> {

    override suspend fun collect(collector: FlowCollector<ImmutableList<ConnectionItem>>) {
        flow.collect(ConnectionItemsCollector(collector, connectionId))
    }
}

internal inline fun <reified T : ConnectionItem> connectionItemsFlow(connectionData: ImmutableList<ConnectionData>): Flow<List<ConnectionItem>> =
    flow {
        // flatMap keeps connection order, and the reified T lets filterIsInstance check the
        // subtype at runtime.
        val displayedProducts = connectionData.flatMap { it.dataList }.filterIsInstance<T>()
        emit(displayedProducts)
    }
