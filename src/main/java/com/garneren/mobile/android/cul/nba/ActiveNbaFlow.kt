package com.garneren.mobile.android.cul.nba

import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the NBA map flow to the first enabled NBA of the given booking code.
 */
class ActiveNbaFlow(private val upstream: Flow<Map<String, List<NextBestAction>>>, private val repository: NextBestActionRepository, private val bookingCode: String) : Flow<NextBestAction?> {
    /**
     * Every upstream map emission produces exactly one downstream value, even when it equals the
     * previous one.
     */
    override suspend fun collect(collector: FlowCollector<NextBestAction?>) = upstream.collect(
        ActiveNbaFlowCollector(
            collector = collector,
            repository = repository,
            bookingCode = bookingCode
        )
    )
}
