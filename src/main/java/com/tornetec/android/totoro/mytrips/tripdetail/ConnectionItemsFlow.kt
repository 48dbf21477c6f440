package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionItemsFlow(private val flow: Flow<ImmutableList<ConnectionData>>,
                          private val connectionId: Int
): Flow<ImmutableList<ConnectionItem>> {

    /**
     * Every collect starts a fresh upstream collection, narrowed to the items of this connection
     * only.
     */
    override suspend fun collect(collector: FlowCollector<ImmutableList<ConnectionItem>>) {
        flow.collect(ConnectionItemsCollector(collector, connectionId))
    }
}
