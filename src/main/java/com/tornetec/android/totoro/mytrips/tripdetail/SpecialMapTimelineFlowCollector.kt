/*
 * Re-emits each connection item list with only its Timeline entries, in their original order. A
 * list with no Timeline entries emits an empty list.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapTimelineFlowCollector(
    private val collector: FlowCollector<List<ConnectionItem.Timeline>>
) : FlowCollector<List<ConnectionItem>> {
    override suspend fun emit(value: List<ConnectionItem>) {
        collector.emit(value.filterIsInstance<ConnectionItem.Timeline>())
    }
}
