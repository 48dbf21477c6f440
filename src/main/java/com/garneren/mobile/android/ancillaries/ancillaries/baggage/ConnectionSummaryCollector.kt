package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import kotlinx.coroutines.flow.FlowCollector

class ConnectionSummaryCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Route text is shown only when there is exactly one connection
        val text = value.firstOrNull()?.takeIf { value.size == 1 }?.let {
            "${it.departure} \u2192 ${it.arrival}"
        } ?: ""
        // Zero or several connections emit "", so every upstream list still produces exactly one
        // emission.
        collector.emit(text)
    }
}
