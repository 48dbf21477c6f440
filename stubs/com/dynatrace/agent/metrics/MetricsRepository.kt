// Stand-in for the monitoring SDK's MetricsRepository: the device and app metrics events are enriched with.
package com.dynatrace.agent.metrics

import com.dynatrace.agent.storage.preference.MetricsData

internal fun interface MetricsRepository {
    fun getMetricsData(): MetricsData
}
