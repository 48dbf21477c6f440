/*
 * Maps a flow of card lists to a flow of notification counts by collecting the source through
 * InspiredHeaderCollector.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InspiredHeaderFlow(private val source: Flow<List<Any?>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            InspiredHeaderCollector(collector)
        )
    }
}
