package com.dynatrace.agent.events.enrichment.sanitation

/**
 * [AttributeRetentionRule] decides whether an attribute is retained during sanitation.
 */
internal fun interface AttributeRetentionRule {
    /**
     * Checks if the given [attribute] should be retained.
     */
    fun retain(attribute: JsonAttribute): Boolean
}
