/*
 * Tracks retry attempts per endpoint in an in-memory map. incrementRetry records the next attempt
 * with its reason, getRetryInfo reads it and resetRetry clears it.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.communication.network.model.RetryInfo
import com.dynatrace.agent.storage.db.EndPointInfo

internal class RetryManager {
    private val retryInfos = mutableMapOf<EndPointInfo, RetryInfo>()

    internal fun resetRetry(endpoint: EndPointInfo) {
        retryInfos.remove(endpoint)
    }

    internal fun getRetryInfo(endpoint: EndPointInfo): RetryInfo? = retryInfos[endpoint]

    internal fun incrementRetry(
        endpoint: EndPointInfo,
        reason: String,
    ): RetryInfo {
        // A missing entry counts as zero, so the first call gives attempt 1 and the next gives 2,
        // and the reason is replaced each time.
        val nextAttemptNumber = (retryInfos[endpoint]?.attempt ?: 0) + 1
        return RetryInfo(nextAttemptNumber, reason).also { retryInfos[endpoint] = it }
    }
}
