/*
 * Turns each emitted list of bag connections into a route label by collecting the upstream flow
 * through BagPurchaseViewModelSpecialMap3Collector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap3(private val flow: Flow<List<BagPurchaseViewModel.BagConnection>>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(BagPurchaseViewModelSpecialMap3Collector(collector))
    }
}
