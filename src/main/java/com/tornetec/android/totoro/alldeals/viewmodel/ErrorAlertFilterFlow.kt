/*
 * Wraps an upstream flow of paired deal states so that collectors see only the failed-or-empty
 * pairs that ErrorAlertFilterCollector lets through.
 */
package com.tornetec.android.totoro.alldeals.viewmodel

import com.tornetec.android.totoro.alldeals.state.AllDealsDataState
import com.tornetec.android.totoro.alldeals.state.TopDealsDataState
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorAlertFilterFlow(private val flow: Flow<Pair<TopDealsDataState, AllDealsDataState>>) : Flow<Pair<TopDealsDataState, AllDealsDataState>> {

    override suspend fun collect(collector: FlowCollector<Pair<TopDealsDataState, AllDealsDataState>>) {
        // Each collect call wraps the downstream collector anew, so the filter holds no state
        // between collections.
        return flow.collect(ErrorAlertFilterCollector(collector))
    }
}
