/*
 * Merges attributes from an ordered list of suppliers into a single key-sorted map, querying every
 * supplier on each call.
 */
package com.dynatrace.agent.events.enrichment

import com.dynatrace.android.agent.util.Utility
import java.util.TreeMap

class AttributeAggregator(private val suppliers: List<AttributeSupplier>) {
    fun aggregateAttributes(): Map<String, EnrichmentAttribute> =
        TreeMap<String, EnrichmentAttribute>().apply {
            for (attributeSupplier in suppliers) {
                for (attribute in attributeSupplier.getAttributes()) {
                    // Duplicate keys are not errors: the later supplier's attribute replaces the
                    // earlier one after the clash is logged.
                    if (containsKey(attribute.key)) {
                        Utility.log(
                            "dtxEnrichment",
                            "attribute aggregation: overriding existing attribute ${get(attribute.key)} with $attribute",
                        )
                    }
                    put(attribute.key, attribute)
                }
            }
        }
}
