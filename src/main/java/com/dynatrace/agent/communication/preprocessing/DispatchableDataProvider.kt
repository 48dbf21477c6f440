/*
 * Holds a fixed nine-minute retention period, read through getRetentionPeriod.
 */
package com.dynatrace.agent.communication.preprocessing

import kotlin.time.Duration.Companion.minutes

private val retentionPeriod = 9.minutes

internal fun getRetentionPeriod() = retentionPeriod
