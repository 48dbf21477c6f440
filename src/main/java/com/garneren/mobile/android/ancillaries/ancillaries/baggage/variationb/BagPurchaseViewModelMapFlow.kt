/*
 * Turns each list of pax cards from the source into one TotalPriceData, with
 * BagPurchaseViewModelMapFlowCollector doing the work. That collector reads the view model's
 * baggage offer states at the moment each list arrives.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps List<PaxCard> to TotalPriceData using the view model's baggage offers
 */
class BagPurchaseViewModelMapFlow(
    private val source: Flow<List<PaxCard>>,
    private val viewModel: BagPurchaseViewModel,
) : Flow<TotalPriceData> {
    /**
     * Each call to collect starts its own collection of the source and emits one total per list,
     * in source order.
     */
    override suspend fun collect(
        collector: FlowCollector<TotalPriceData>
    ) = source.collect(BagPurchaseViewModelMapFlowCollector(collector, viewModel))
}
