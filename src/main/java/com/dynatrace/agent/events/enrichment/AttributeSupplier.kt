/*
 * Contract for a source of enrichment attributes, returned as a list.
 */
package com.dynatrace.agent.events.enrichment

interface AttributeSupplier {
    fun getAttributes(): List<EnrichmentAttribute>
}
