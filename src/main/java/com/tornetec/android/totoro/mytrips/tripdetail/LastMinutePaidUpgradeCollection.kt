package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

// Flattens the items of all connections and emits the last minute paid upgrades among them.
class LastMinutePaidUpgradeCollection(
    private val list: ImmutableList<ConnectionData>
) {
    suspend operator fun invoke(collector: FlowCollector<List<ConnectionItem.LastMinutePaidUpgrade>>) {
        val fullList = mutableListOf<Any?>()
        list.forEach { fullList.addAll(it.dataList) }
        // Exactly one list is emitted per call, in connection order. It is empty when no
        // connection holds an upgrade, and nulls never appear.
        collector.emit(fullList.filterIsInstance<ConnectionItem.LastMinutePaidUpgrade>())
    }
}
