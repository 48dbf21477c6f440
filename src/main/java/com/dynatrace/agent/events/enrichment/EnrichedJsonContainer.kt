/*
 * Holds an enriched JSON object together with a list of attributes recorded as overridden.
 */
package com.dynatrace.agent.events.enrichment

import org.json.JSONObject

internal data class EnrichedJsonContainer(
    val enrichedJson: JSONObject,
    val overriddenAttributes: List<EnrichmentAttribute>,
)
