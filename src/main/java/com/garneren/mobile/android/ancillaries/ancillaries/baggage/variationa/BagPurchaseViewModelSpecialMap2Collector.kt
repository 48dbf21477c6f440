package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.FlowCollector

internal class BagPurchaseViewModelSpecialMap2Collector(private val collector: FlowCollector<Int>,private val model: BagPurchaseViewModel,private val input: AncillariesInput) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // Index of the connection matching the input connection (or the first reservation connection), -1 if none
        collector.emit(
                value.indexOfFirst { connection ->
                    val ids =
                        if (connection.isBtu)
                            // A BTU connection matches through its BTU's connection ids, and an
                            // unknown BTU gives an empty list.
                            model.reservation?.btus?.find { it.id == connection.id }?.connectionsIds.orEmpty()
                        else listOf(connection.id)

                    // A null input.connectionId falls back to the first reservation connection's id,
                    // matched against the connection ids.
                    ids.contains(input.connectionId ?: model.reservation?.connections?.firstOrNull()?.id) || connection.id == input.connectionId
                }
            )
    }
}
