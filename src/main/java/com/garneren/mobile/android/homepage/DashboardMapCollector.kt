/*
 * Turns each incoming string into a dashboard fetched from the repository and passes the result
 * on. DashboardMapFlow creates one of these per collection, so each upstream string gives one
 * downstream emission.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import kotlinx.coroutines.flow.FlowCollector

class DashboardMapCollector constructor(
    private val collector: FlowCollector<Dashboard?>,
    private val repository: IFlyingBlueRepository
) : FlowCollector<String?> {

    // Emits null when there is no value or the dashboard request fails.
    override suspend fun emit(value: String?) {
        val dashboard: Dashboard? = if (value.isNotNullOrEmpty()) {
            try {
                repository.getDashboard(value)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // The downstream emit waits until the lookup has finished, so results reach downstream in
        // the same order as the upstream strings.
        collector.emit(dashboard)
    }
}
