/*
 * Feeds a collector the values of one combined flow, built from a shop's available ancillaries,
 * passengers and reservation plus the view model's cart flow.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class AncillariesFlowTransform(private val viewModel: SummaryPageViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        shopId: String,
    ) {
        // combine runs the transform from ancillariesFlowTransform only after all four flows have
        // emitted once, then reruns it on each later emission; emitAll suspends until the combined
        // flow completes.
        return collector.emitAll(
            combine(
                viewModel.purchaseRepository.getAvailableAncillariesFlow(shopId),
                viewModel.purchaseRepository.getPassengersFlow(shopId),
                viewModel.purchaseRepository.getReservationFlow(shopId),
                viewModel.cartFlow,
                ancillariesFlowTransform(viewModel),
            )
        )
    }
}
