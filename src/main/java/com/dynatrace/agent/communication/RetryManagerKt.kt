/*
 * Maps retry attempt numbers to wait durations and marks attempt 3 as the last.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.communication.network.model.RetryInfo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

private val firstRetryDelay = 30.seconds
private val secondRetryDelay = 60.seconds
internal val maxRetryDelay = 2.hours

/**
 * Attempt 1 waits 30 seconds and attempt 2 waits 60 seconds; any other number, including 0 or 3,
 * waits 2 hours.
 */
internal fun RetryInfo.retryDelayFor(): Duration =
    when (this.attempt) {
        1 -> firstRetryDelay
        2 -> secondRetryDelay
        else -> maxRetryDelay
    }

internal fun RetryInfo.isLastAttempt(): Boolean = this.attempt == 3
