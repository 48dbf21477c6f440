/*
 * Turns a stream of connection indexes into a stream of connections. Each collect wraps the
 * downstream collector in SpecialMapConnectionFlowCollector, which performs the lookup for each
 * index.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapConnectionFlow(
    private val flow: Flow<Int>,
    private val viewModel: TripDetailViewModel
) : Flow<ResConnection?> {
    override suspend fun collect(collector: FlowCollector<ResConnection?>) {
        flow.collect(SpecialMapConnectionFlowCollector(collector, viewModel))
    }
}
