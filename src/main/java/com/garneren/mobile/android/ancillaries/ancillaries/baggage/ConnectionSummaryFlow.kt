/*
 * Wraps a flow of bag connection lists into a flow of route text, passing each list to
 * ConnectionSummaryCollector.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionSummaryFlow(
    private val flow: Flow<List<BagPurchaseViewModel.BagConnection>>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ConnectionSummaryCollector(collector))
    }

}
