/*
 * Bundles the sanitized JSON with the dropped attributes, kept in two separate lists.
 */
package com.dynatrace.agent.events.enrichment.sanitation

import org.json.JSONObject

internal class SanitationContext(
    val sanitizedJson: JSONObject,
    val droppedAttributes: List<JsonAttribute>,
    val droppedCustomAttributes: List<JsonAttribute>,
)
