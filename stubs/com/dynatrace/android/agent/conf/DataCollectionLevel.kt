// Stand-in for the monitoring SDK's public DataCollectionLevel: how much the agent may capture.
package com.dynatrace.android.agent.conf

import com.dynatrace.agent.metrics.SessionInformationMetrics

enum class DataCollectionLevel(internal val level: SessionInformationMetrics.DataCollectionLevel) {
    OFF(SessionInformationMetrics.DataCollectionLevel.OFF),
    PERFORMANCE(SessionInformationMetrics.DataCollectionLevel.PERFORMANCE),
    USER_BEHAVIOR(SessionInformationMetrics.DataCollectionLevel.USER_BEHAVIOR),
}
