package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the NBA map flow to the enabled NBA list of the given booking code.
 */
class ActiveNbaListFlow(private val upstream: Flow<Map<String, List<NextBestAction>>>, private val repository: NextBestActionRepository, private val bookingCode: String) : Flow<List<NextBestAction>> {
    /**
     * Every upstream map emission produces exactly one downstream list, even when it equals the
     * previous one.
     */
    override suspend fun collect(collector: FlowCollector<List<NextBestAction>>) = upstream.collect(
        ActiveNbaListFlowCollector(
            collector = collector,
            repository = repository,
            bookingCode = bookingCode
        )
    )
}
