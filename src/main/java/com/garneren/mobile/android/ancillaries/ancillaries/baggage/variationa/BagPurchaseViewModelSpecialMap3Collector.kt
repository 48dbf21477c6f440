/*
 * Emits a route label for each list of bag connections.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap3Collector(private val collector: FlowCollector<String>) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Only a single-connection list yields "departure → arrival"; an empty list, or two or
        // more connections, emits an empty string.
        collector.emit(
                value.firstOrNull()
                    ?.takeIf { value.size == 1 }
                    ?.let { "${it.departure} → ${it.arrival}" } ?: ""
            )
    }
}
