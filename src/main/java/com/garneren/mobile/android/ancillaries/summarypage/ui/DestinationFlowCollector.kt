/*
 * Emits, for each reservation, the destination city of its first connection to the wrapped
 * collector.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import kotlinx.coroutines.flow.FlowCollector

internal class DestinationFlowCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<AncillariesReservation?> {
    override suspend fun emit(value: AncillariesReservation?) {
        // A null reservation, null connections or an empty list all give null, so downstream still
        // gets one value per reservation.
        val firstConnection = value?.connections?.firstOrNull()
        collector.emit(firstConnection?.destinationCity)
    }
}
