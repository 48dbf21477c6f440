/*
 * Turns a stream of nullable reservations into a stream of destination cities by wrapping every
 * downstream collector in a DestinationFlowCollector, so each collect subscribes to the upstream
 * flow again.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DestinationFlow(private val flow: Flow<AncillariesReservation?>) : Flow<String?> {
    override suspend fun collect(
        collector: FlowCollector<String?>,
    ) {
        flow.collect(DestinationFlowCollector(collector))
    }
}
