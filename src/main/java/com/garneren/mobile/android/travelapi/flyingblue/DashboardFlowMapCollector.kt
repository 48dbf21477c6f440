/*
 * Passes each emitted value downstream as the dashboard of a nullable DashboardWithMilesValidities
 * cast. A null value emits null, and a value of any other type throws ClassCastException.
 */
package com.garneren.mobile.android.travelapi.flyingblue

import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.DashboardWithMilesValidities
import kotlinx.coroutines.flow.FlowCollector

internal class DashboardFlowMapCollector<T>(private val collector: FlowCollector<Dashboard?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as DashboardWithMilesValidities?)?.dashboard)
    }

}
