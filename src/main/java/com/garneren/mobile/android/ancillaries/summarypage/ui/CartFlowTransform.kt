/*
 * Forwards each cart value the ancillaries purchase repository emits for the given shop to the
 * collector, suspending until that cart flow ends.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class CartFlowTransform(private val viewModel: SummaryPageViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        shopId: String,
    ) {
        collector.emitAll(viewModel.ancillariesPurchaseRepository.getCartFlow(shopId))
    }
}
