/*
 * Relays each upstream map as the first feature-enabled action of one booking code. The filtering
 * uses the repository's extension, called inside with.
 */
package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import kotlinx.coroutines.flow.FlowCollector

class ActiveNbaFlowCollector(
    private val collector: FlowCollector<NextBestAction?>,
    private val repository: NextBestActionRepository,
    private val bookingCode: String
) : FlowCollector<Map<String, List<NextBestAction>>> {
    override suspend fun emit(value: Map<String, List<NextBestAction>>) {
        // Emits null when the code is absent, no action passes, or NBA is disabled.
        collector.emit(
            value = with(repository) { value[bookingCode].filterByFeatureFlags() }?.firstOrNull()
        )
    }
}
