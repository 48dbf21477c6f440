/*
 * Wraps a source flow of home card lists so each list passes through HomepageCardsCollector before
 * reaching the caller; each collect call collects the source once.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.homepage.model.HomeCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomepageCardsFlow(private val source: Flow<List<HomeCard>>, private val model: HomepageViewModel) : Flow<List<HomeCard>> {
    override suspend fun collect(collector: FlowCollector<List<HomeCard>>) {
        source.collect(
            HomepageCardsCollector(
                collector,
                model
            )
        )
    }
}
