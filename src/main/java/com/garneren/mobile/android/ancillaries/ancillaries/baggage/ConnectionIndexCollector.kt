/*
 * Turns each list of bag connections into the position of the selected connection and passes that
 * index on to the wrapped collector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.FlowCollector

class ConnectionIndexCollector(
    private val collector: FlowCollector<Int>,
    private val input: AncillariesInput,
    private val model: BagPurchaseViewModel
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Selected connection falls back to the first connection of the cached reservation
        val index = value.indexOfFirst { it.id == (input.connectionId ?: (model.ancillaryPurchaseRepository.getCacheReservation(model.shopId)?.connections?.firstOrNull()?.id)) }
        // Emits -1 when no connection in the list has the target id, as with an empty list.
        collector.emit(index)
    }
}
