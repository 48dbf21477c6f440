/*
 * Turns ancillary data into a stream of shop ids for special service requests. Each collect hands
 * the filtering to SpecialMapServiceRequestFlowCollector.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapServiceRequestFlow(
    private val flow: Flow<TripDetailDataHelper.AncillariesData>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(SpecialMapServiceRequestFlowCollector(collector))
    }
}
