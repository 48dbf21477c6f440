/*
 * Wraps a Flow of User into a Flow of spend-miles card lists. Every call to collect collects the
 * source again, routing each user through a new SpendMilesCollector bound to that caller's
 * collector.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardCardItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpendMilesFlow(
    private val source: Flow<User>,
    private val viewModel: DashboardViewModel
) : Flow<List<DashboardCardItem>> {
    override suspend fun collect(collector: FlowCollector<List<DashboardCardItem>>) {
        source.collect(SpendMilesCollector(collector, viewModel))
    }
}
