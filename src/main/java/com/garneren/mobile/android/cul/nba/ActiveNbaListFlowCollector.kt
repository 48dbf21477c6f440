/*
 * Relays each upstream map as the feature-enabled action list of one booking code. The filtering
 * uses the repository's extension.
 */
package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import kotlinx.coroutines.flow.FlowCollector

class ActiveNbaListFlowCollector(private val collector: FlowCollector<List<NextBestAction>>, private val repository: NextBestActionRepository, private val bookingCode: String) : FlowCollector<Map<String, List<NextBestAction>>> {
    override suspend fun emit(value: Map<String, List<NextBestAction>>) {
        // A missing code or disabled NBA feature gives null, which is sent as an empty list.
        collector.emit(
            (with(repository) { value[bookingCode].filterByFeatureFlags() } ?: emptyList())
        )
    }
}
