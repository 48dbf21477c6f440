/*
 * Cold flow that, on each collection, sends the upstream connection lists through a
 * BagAllowanceCollector for one index, so every upstream emission yields that index's ids or null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BagAllowanceFlow(
    private val upstream: Flow<List<BagPurchaseViewModel.BagConnection>>,
    private val index: Int,
    private val viewModel: BagPurchaseViewModel
) : Flow<List<String>?> {
    override suspend fun collect(collector: FlowCollector<List<String>?>) {
        upstream.collect(BagAllowanceCollector(collector, index, viewModel))
    }
}
