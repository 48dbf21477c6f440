/*
 * Enrichment context holding nullable JSON fields and a flag for whether an exception is present.
 */
package com.dynatrace.agent.events.enrichment

import org.json.JSONObject

data class WebContext(
    val fields: JSONObject?,
    val hasException: Boolean
) : EnrichmentContext()
