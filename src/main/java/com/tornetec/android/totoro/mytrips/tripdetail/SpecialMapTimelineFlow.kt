/*
 * Narrows a stream of connection item lists to their Timeline items only. Each collect hands the
 * filtering to SpecialMapTimelineFlowCollector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapTimelineFlow(
    private val flow: Flow<List<ConnectionItem>>
) : Flow<List<ConnectionItem.Timeline>> {
    override suspend fun collect(collector: FlowCollector<List<ConnectionItem.Timeline>>) {
        flow.collect(SpecialMapTimelineFlowCollector(collector))
    }
}
