package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filtering [Flow] wrapper. Collects emissions from the source [upstream]
 * and delegates to [LoadedDealsCollector] for filtering.
 */
internal class LoadedDealsFlow(
    private val upstream: Flow<Pair<TopDealsDataState, AllDealsDataState>>
) : Flow<Pair<TopDealsDataState, AllDealsDataState>> {
    override suspend fun collect(collector: FlowCollector<Pair<TopDealsDataState, AllDealsDataState>>) {
        // Each collect call wraps its own collector in a fresh filter, so separate collections
        // share no state and each subscribes to upstream on its own.
        val filtered = LoadedDealsCollector(collector)
        upstream.collect(filtered)
    }
}
