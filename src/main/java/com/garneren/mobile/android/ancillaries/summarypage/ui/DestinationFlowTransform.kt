/*
 * Emits into a collector, for each reservation the ancillaries purchase repository publishes for a
 * shop, its first connection's destination city, or null when there is none.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class DestinationFlowTransform(private val viewModel: SummaryPageViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        shopId: String,
    ) {
        collector.emitAll(
            DestinationFlow(
                viewModel.ancillariesPurchaseRepository.getReservationFlow(shopId)
            )
        )
    }
}
