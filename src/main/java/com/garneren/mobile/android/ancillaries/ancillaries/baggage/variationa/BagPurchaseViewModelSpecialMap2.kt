/*
 * Maps each emitted list of bag connections to the index of the connection matching the input
 * connection, or -1 when none matches, by collecting upstream through
 * BagPurchaseViewModelSpecialMap2Collector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap2(
    private val flow: Flow<List<BagPurchaseViewModel.BagConnection>>,
    private val model: BagPurchaseViewModel,
    private val input: AncillariesInput,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // The view model and input are handed to the collector so every emitted list is matched
        // afresh.
        flow.collect(BagPurchaseViewModelSpecialMap2Collector(collector, model, input))
    }
}
