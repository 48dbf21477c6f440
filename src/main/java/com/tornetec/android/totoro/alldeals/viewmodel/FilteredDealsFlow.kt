package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filtering [Flow] wrapper on the regions from [AllDealsFilterData]. Collects emissions
 * from the source [upstream] and delegates to [FilteredDealsCollector] for filtering.
 */
internal class FilteredDealsFlow(
    private val upstream: Flow<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>>
) : Flow<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>>) {
        // Nothing runs until collect is called. Each call wraps the given collector in a new
        // FilteredDealsCollector and re-collects upstream, so filtering repeats per collector.
        val filtered = FilteredDealsCollector(collector)
        upstream.collect(filtered)
    }
}
