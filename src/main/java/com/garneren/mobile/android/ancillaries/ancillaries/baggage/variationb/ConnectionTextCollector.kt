/*
 * Emits a one-line route label when exactly one bag connection exists, and an empty string
 * otherwise.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import kotlinx.coroutines.flow.FlowCollector

class ConnectionTextCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Empty lists and lists of two or more both give an empty string; one connection with
        // departure "A" and id "B" gives "A → B".
        collector.emit(value = if (value.size == 1) {
            val connection = value.first()
            "${connection.departure} → ${connection.id}"
        } else ""
        )
    }
}
