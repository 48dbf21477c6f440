/*
 * Turns every value from the upstream flow into a TotalPriceData by calling calculateTotalBasket
 * on it, lazily when collected.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

internal class LoungeViewModelTotalPriceFlow(
    private val upstream: Flow<Any>,
    private val viewModel: LoungeViewModel
) : Flow<TotalPriceData> {
    override suspend fun collect(collector: FlowCollector<TotalPriceData>) =
        upstream.map { data ->
            with(viewModel) {
                // with(viewModel) gives calculateTotalBasket the view model as its receiver scope.
                data.calculateTotalBasket()
            }
        }.collect(collector)
}
