/*
 * Builds one DataRequest from a DispatchableData batch. Endpoint and priority flag are copied, the
 * records are turned into a request body, and retry info is looked up for that endpoint.
 */
package com.dynatrace.agent.communication.preprocessing

import com.dynatrace.agent.communication.LocalServerData
import com.dynatrace.agent.communication.RetryManager
import com.dynatrace.agent.communication.mapper.DbRecordsToRequestBodyMapper
import com.dynatrace.agent.communication.network.datasource.DataRequest

internal class ToDataRequestMapper(
    private val requestBodyMapper: DbRecordsToRequestBodyMapper,
    private val retryManager: RetryManager,
) {
    /**
     * retryCount passes through unchanged and may be null, and serverData is attached as given.
     */
    fun createDataRequest(
        dispatchableData: DispatchableData,
        serverData: LocalServerData,
        retryCount: Int?,
    ): DataRequest =
        DataRequest(
            dispatchableData.endPoint,
            requestBodyMapper.map(dispatchableData.data),
            dispatchableData.isPriorityData,
            serverData,
            retryManager.getRetryInfo(dispatchableData.endPoint),
            retryCount,
        )
}
