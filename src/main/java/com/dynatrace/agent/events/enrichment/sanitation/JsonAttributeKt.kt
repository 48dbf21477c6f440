@file:JvmName("JsonAttributeKt")

package com.dynatrace.agent.events.enrichment.sanitation

/**
 * Runs the [sanitizers] in order; returns null as soon as one of them drops the attribute.
 */
internal fun JsonAttribute.applySanitizers(sanitizers: Array<AttributeSanitizer>): JsonAttribute? {
    var current = this
    for (sanitizer in sanitizers) {
        // Each sanitizer receives the previous one's output, so array order matters.
        current = sanitizer.sanitize(current) ?: return null
    }
    return current
}
