/*
 * Reads the instance id and session id from the shared SessionInformationMetrics each time
 * attributes are requested, so the values reflect that object's current state.
 */
package com.dynatrace.agent.events.enrichment

import com.dynatrace.agent.metrics.SessionInformationMetrics

internal class SessionInformationSupplier(
    private val sessionInformationMetrics: SessionInformationMetrics
) : AttributeSupplier {
    override fun getAttributes(): List<EnrichmentAttribute> {
        return buildList {
            // Both ids are passed to addAttribute unconditionally, unlike the optional view names
            // elsewhere.
            addAttribute("dt.rum.instance.id", sessionInformationMetrics.instanceId)
            addAttribute("dt.rum.sid", sessionInformationMetrics.sessionId)
        }
    }
}
