/*
 * Holds one JSON key with its non-null value during sanitation.
 */
package com.dynatrace.agent.events.enrichment.sanitation

internal data class JsonAttribute(val key: String, val value: Any)
