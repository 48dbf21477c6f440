// Stand-in for the monitoring SDK's DataRequest: one batch of events ready to send to an endpoint.
package com.dynatrace.agent.communication.network.datasource

import com.dynatrace.agent.communication.LocalServerData
import com.dynatrace.agent.communication.network.model.RetryInfo
import com.dynatrace.agent.storage.db.EndPointInfo

internal data class DataRequest(
    val endPoint: EndPointInfo,
    val body: String,
    val isPriorityData: Boolean,
    val serverData: LocalServerData,
    val retryInfo: RetryInfo?,
    val retryCount: Int?,
)
