/*
 * Maps a flow of strings to a flow of dashboards. Collecting it collects the upstream flow and
 * hands each string to a new DashboardMapCollector that wraps the caller's collector.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("SpellCheckingInspection")
class DashboardMapFlow(
    private val flow: Flow<String?>,
    private val repository: IFlyingBlueRepository
) : Flow<Dashboard?> {
    override suspend fun collect(collector: FlowCollector<Dashboard?>) {
        flow.collect(DashboardMapCollector(collector, repository))
    }
}
