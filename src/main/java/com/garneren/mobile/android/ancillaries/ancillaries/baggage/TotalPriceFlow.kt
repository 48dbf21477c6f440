/*
 * Wraps a flow of passenger offer lists into a flow of price totals; each collect builds a new
 * TotalPriceCollector bound to the given view model, which does the summing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TotalPriceFlow(
    private val flow: Flow<List<PaxOffer>>,
    private val model: BagPurchaseViewModel
) : Flow<TotalPriceData> {
    override suspend fun collect(collector: FlowCollector<TotalPriceData>) {
        flow.collect(TotalPriceCollector(collector, model))
    }
}
