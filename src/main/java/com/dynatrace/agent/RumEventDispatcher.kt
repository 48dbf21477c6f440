/*
 * Contract through which events, metrics and session events are handed on for dispatch; each
 * method takes the SessionInformationMetrics of the session the data belongs to.
 */
package com.dynatrace.agent

import com.dynatrace.agent.events.enrichment.EnrichmentContext
import com.dynatrace.agent.metrics.SessionInformationMetrics
import com.dynatrace.agent.storage.preference.MetricsData
import org.json.JSONObject

public interface RumEventDispatcher {
    /**
     * Takes the event before enrichment, with its start time and duration; startSession is true
     * when callers omit it.
     */
    public fun dispatchEvent(
        eventJsonWithoutEnrichment: JSONObject,
        startTime: Long,
        duration: Long,
        sessionInformationMetrics: SessionInformationMetrics,
        startSession: Boolean = true,
    )

    public fun dispatchMetrics(
        jsonObject: JSONObject,
        flags: Long,
        sessionInformationMetrics: SessionInformationMetrics,
        lastMetricsData: MetricsData,
    )

    public fun dispatchEnriched(
        jsonObject: JSONObject,
        recordTimestamp: Long,
        recordDuration: Long,
        sessionInformationMetrics: SessionInformationMetrics,
        enrichmentContext: EnrichmentContext? = null,
    )

    public fun dispatchSessionEvent(
        jsonObject: JSONObject,
        sessionInformationMetrics: SessionInformationMetrics,
    )
}
