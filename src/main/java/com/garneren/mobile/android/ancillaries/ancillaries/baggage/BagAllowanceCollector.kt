/*
 * Picks, from each emitted list of bag allowances, the first entry whose connectionId equals the
 * given one and passes it on, or null when none matches.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance

import kotlinx.coroutines.flow.FlowCollector

internal class BagAllowanceCollector(
    private val collector: FlowCollector<BagAllowance?>,
    private val connectionId: String
) : FlowCollector<List<BagAllowance>> {
    override suspend fun emit(value: List<BagAllowance>) {
        val bagAllowance = value.firstOrNull { it.connectionId == connectionId }
        collector.emit(bagAllowance)
    }
}
