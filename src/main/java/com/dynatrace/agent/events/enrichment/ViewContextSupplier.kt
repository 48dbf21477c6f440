/*
 * Turns a ViewContext into view attributes, passing the instance id unconditionally.
 */
package com.dynatrace.agent.events.enrichment

import com.dynatrace.agent.view.ViewContext

class ViewContextSupplier(
    private val viewContext: ViewContext
) : AttributeSupplier {
    override fun getAttributes(): List<EnrichmentAttribute> {
        return buildList {
            addAttribute("view.instance_id", viewContext.id)
            // Both names go through addAttributeIfNotNull, so null names are handed to that helper
            // rather than to addAttribute.
            addAttributeIfNotNull("view.detected_name", viewContext.detectedName)
            addAttributeIfNotNull("view.name", viewContext.name)
        }
    }
}
