/*
 * Maps each emitted connection list to the connection ids for one tab position and passes them
 * downstream; the ids are resolved from the view model's current connections and reservation.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import kotlinx.coroutines.flow.FlowCollector

class BagAllowanceCollector(
    private val collector: FlowCollector<List<String>?>,
    private val index: Int,
    private val viewModel: BagPurchaseViewModel
) : FlowCollector<List<BagPurchaseViewModel.BagConnection>> {
    override suspend fun emit(value: List<BagPurchaseViewModel.BagConnection>) {
        // This is only a presence check: a null result means the index is past the emitted list,
        // so null is emitted.
        val connection = value.getOrNull(index)

        var btu: List<String>? = null
        if (connection != null) {
            viewModel.connectionsFlow.value.getOrNull(index)?.let { c ->
                // A BTU connection resolves to the ids of the connections it groups
                if (c.isBtu) {
                    btu = viewModel.reservation?.btus?.firstOrNull {
                        it.id == c.id
                    }?.connectionsIds
                } else {
                    btu = listOf(c.id)
                }
            }
            // A present index whose lookup found nothing emits an empty list, which keeps that
            // case apart from the null case.
            if (btu == null) btu = emptyList()
        }

        collector.emit(btu)
    }
}
