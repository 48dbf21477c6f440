/*
 * A Flow of TotalPriceData built from passenger offer lists: each collection subscribes to the
 * upstream flow and lets BagPurchaseViewModelSpecialMap4Collector price the selections against the
 * view model's baggage offers.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap4(private val flow: Flow<List<PaxOffer>>,private val model: BagPurchaseViewModel) : Flow<TotalPriceData> {
    override suspend fun collect(collector: FlowCollector<TotalPriceData>) {
        flow.collect(BagPurchaseViewModelSpecialMap4Collector(collector, model))
    }
}
