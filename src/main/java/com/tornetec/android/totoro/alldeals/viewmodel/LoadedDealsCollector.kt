/*
 * Wraps a downstream collector of top-deals and all-deals state pairs and forwards a pair
 * unchanged only once neither side is still loading.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out [TopDealsDataState.Loading] and [AllDealsDataState.Loading] emissions,
 * passing through only loaded (completed) data states.
 */
internal class LoadedDealsCollector(
    private val collector: FlowCollector<Pair<TopDealsDataState, AllDealsDataState>>
) : FlowCollector<Pair<TopDealsDataState, AllDealsDataState>> {
    override suspend fun emit(value: Pair<TopDealsDataState, AllDealsDataState>) {
        val topDeals = value.first
        val allDeals = value.second
        // One Loading side is enough to drop the pair: for example, loaded top deals paired with
        // Loading all deals is skipped, while a pair with both sides non-Loading is passed on.
        if (topDeals is TopDealsDataState.Loading || allDeals is AllDealsDataState.Loading) return
        collector.emit(value)
    }
}
