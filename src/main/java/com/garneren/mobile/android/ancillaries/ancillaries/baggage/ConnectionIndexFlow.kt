/*
 * Wraps a flow of bag connection lists so that collecting it yields one selected-connection index
 * per list, using a new ConnectionIndexCollector for each collect.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionIndexFlow(
    private val flow: Flow<List<BagPurchaseViewModel.BagConnection>>,
    private val input: AncillariesInput,
    private val model: BagPurchaseViewModel
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(ConnectionIndexCollector(collector, input, model))
    }
}
