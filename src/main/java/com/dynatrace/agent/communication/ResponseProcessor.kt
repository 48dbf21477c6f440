/*
 * Declares how a response result for an endpoint becomes an optional CommunicationContext, either
 * on its own or with the sent event records and a retryable flag, using a shared RetryManager to
 * count attempts.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.communication.network.response.ResponseResult
import com.dynatrace.agent.storage.db.EndPointInfo
import com.dynatrace.agent.storage.db.EventRecord

internal interface ResponseProcessor {
    suspend fun processResponse(
        result: ResponseResult,
        endpoint: EndPointInfo,
        retryManager: RetryManager,
    ): CommunicationContext?

    suspend fun processResponseWithEvents(
        result: ResponseResult,
        endpoint: EndPointInfo,
        events: List<EventRecord>,
        retryManager: RetryManager,
        isRetryable: Boolean,
    ): CommunicationContext?

    val delay: Long
}
