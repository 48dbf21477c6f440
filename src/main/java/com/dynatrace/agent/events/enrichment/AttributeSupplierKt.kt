/*
 * Helpers for building attribute lists: a null value is stored as JSONObject.NULL, or skipped
 * entirely by the conditional variant.
 */
package com.dynatrace.agent.events.enrichment

import org.json.JSONObject

internal fun MutableList<EnrichmentAttribute>.addAttribute(
    key: String,
    valueAny: Any?,
) {
    add(EnrichmentAttribute(key, valueAny ?: JSONObject.NULL))
}

internal fun MutableList<EnrichmentAttribute>.addAttributeIfNotNull(
    key: String,
    valueAny: Any?,
) {
    if (valueAny != null) {
        addAttribute(key, valueAny)
    }
}
