/*
 * Immutable key-value pair; the value is non-null, so a missing value is represented as
 * JSONObject.NULL.
 */
package com.dynatrace.agent.events.enrichment

data class EnrichmentAttribute(
    val key: String,
    val value: Any,
)
