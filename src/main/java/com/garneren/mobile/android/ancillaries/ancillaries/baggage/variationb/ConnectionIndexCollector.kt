package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.FlowCollector

class ConnectionIndexCollector(
    private val collector: FlowCollector<Int>,
    private val model: BagPurchaseViewModel,
    private val input: AncillariesInput,
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    // Emits the index of the connection matching the input's connection (or the first reservation connection), -1 if none
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // For a BTU connection, the ids come from the reservation BTU whose id equals arrival;
        // without a reservation or that BTU, the list is empty.
        collector.emit(value = value.indexOfFirst { connection ->
            val connectionIds = if (connection.isBtu) model.reservation?.btus?.find { btu -> btu.id == connection.arrival }?.connectionsIds.orEmpty()
            else listOf(connection.arrival)
            // indexOfFirst keeps the first match only. A null input.connectionId falls back to the
            // first reservation connection's id, matched against the connection ids.
            (input.connectionId ?: model.reservation?.connections?.firstOrNull()?.id) in connectionIds || connection.arrival == input.connectionId
        })
    }
}
