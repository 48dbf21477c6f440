/*
 * Wraps a downstream collector of nested deal-state and filter pairs and forwards each value
 * unchanged, or drops it, without buffering anything.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.model.AllDealsFilterData
import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes through only emissions where the filter data contains non-empty regions.
 */
internal class FilteredDealsCollector(
    private val collector: FlowCollector<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>>
) : FlowCollector<Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>> {
    override suspend fun emit(value: Pair<Pair<TopDealsDataState, AllDealsDataState>, AllDealsFilterData?>) {
        val filterData = value.second
        // A null filter, a null regionsList and an empty one all drop the value silently; for
        // example, a regionsList of size 0 returns without calling the downstream collector.
        if (filterData == null || filterData.regionsList.isNullOrEmpty()) return
        collector.emit(value)
    }
}
