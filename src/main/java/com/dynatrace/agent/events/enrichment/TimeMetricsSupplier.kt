/*
 * Turns one TimeMetrics value into start_time and duration attributes.
 */
package com.dynatrace.agent.events.enrichment

class TimeMetricsSupplier(
    private val metrics: TimeMetrics
) : AttributeSupplier {
    override fun getAttributes(): List<EnrichmentAttribute> {
        return buildList {
            addAttribute("start_time", metrics.startTime)
            // The duration goes out as whole nanoseconds, so 1.5 ms becomes 1500000.
            addAttribute("duration", metrics.duration.inWholeNanoseconds)
        }
    }
}
