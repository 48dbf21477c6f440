/*
 * Rewrites one attribute, or returns null to drop it entirely.
 */
package com.dynatrace.agent.events.enrichment.sanitation

internal fun interface AttributeSanitizer {
    fun sanitize(attribute: JsonAttribute): JsonAttribute?
}
