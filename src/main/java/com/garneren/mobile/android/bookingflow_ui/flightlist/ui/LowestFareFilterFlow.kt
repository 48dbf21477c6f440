/*
 * A cold Flow that filters its upstream: each collect starts a new upstream collection and sends
 * every item through LowestFareFilterCollector before it reaches the given collector.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LowestFareFilterFlow(
    private val upstream: Flow<LowestFareDateInformation>
) : Flow<LowestFareDateInformation> {
    override suspend fun collect(collector: FlowCollector<LowestFareDateInformation>) {
         return upstream.collect(LowestFareFilterCollector(collector))
    }
}
