/*
 * Start time plus a kotlin Duration, consumed by TimeMetricsSupplier.
 */
package com.dynatrace.agent.events.enrichment

import kotlin.time.Duration

data class TimeMetrics(
    val startTime: Long,
    val duration: Duration
)
