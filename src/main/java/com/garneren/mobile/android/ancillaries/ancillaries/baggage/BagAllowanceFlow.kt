/*
 * Narrows a flow of allowance lists to one connection by collecting the source through
 * BagAllowanceCollector, so each source list yields one downstream value, possibly null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BagAllowanceFlow(
    private val source: Flow<List<BagAllowance>>,
    private val connectionId: String
) : Flow<BagAllowance?> {
    override suspend fun collect(collector: FlowCollector<BagAllowance?>) {
        source.collect(BagAllowanceCollector(collector, connectionId))
    }
}
