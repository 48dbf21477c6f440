/*
 * Filters a flow of paired top-deals and all-deals states, passing a pair to the wrapped collector
 * only when both sides have failed or come back empty; every other pair is dropped silently.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

class ErrorAlertFilterCollector(private val collector: FlowCollector<Pair<TopDealsDataState, AllDealsDataState>>) : FlowCollector<Pair<TopDealsDataState, AllDealsDataState>> {

    // Forwards only pairs where both top deals and all deals are in error or empty
    override suspend fun emit(pair: Pair<TopDealsDataState, AllDealsDataState>) {
        val topDeals = pair.first
        val allDeals = pair.second
        // States are compared by equality, so a pair with a loading or loaded value on either
        // side, e.g. (Error, some loaded state), never reaches the collector.
        if ((allDeals == AllDealsDataState.Error || allDeals == AllDealsDataState.Empty) && (topDeals == TopDealsDataState.Error || topDeals == TopDealsDataState.Empty)) {
            collector.emit(pair)
        }
    }
}
