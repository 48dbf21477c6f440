/*
 * Adapts a flow of untyped values into a flow of Dashboard by sending each collection through
 * DashboardFlowMapCollector, which converts every value.
 */
package com.garneren.mobile.android.travelapi.flyingblue

import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DashboardFlowMap(private val flow: Flow<Any?>) : Flow<Dashboard?> {

    override suspend fun collect(collector: FlowCollector<Dashboard?>) {
        flow.collect(DashboardFlowMapCollector(collector = collector))
    }

}
