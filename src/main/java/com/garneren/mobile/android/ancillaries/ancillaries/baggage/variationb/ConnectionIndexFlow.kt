/*
 * Maps each emitted list of bag connections to the index of the connection matching the input. It
 * does this by wrapping the downstream collector in a ConnectionIndexCollector that shares the
 * model and input.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionIndexFlow(
    private val source: Flow<List<BagPurchaseViewModel.BagConnection>>,
    private val model: BagPurchaseViewModel,
    private val input: AncillariesInput,
) : Flow<Int> {
    /**
     * Each collect call starts collecting the source anew, and each source emission yields exactly
     * one index emission.
     */
    override suspend fun collect(collector: FlowCollector<Int>) = source.collect(collector = ConnectionIndexCollector(collector = collector, model = model, input = input))
}
