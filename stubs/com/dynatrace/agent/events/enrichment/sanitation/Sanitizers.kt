// Stand-in for the monitoring SDK's attribute sanitizers and retention rules for event and session properties.
package com.dynatrace.agent.events.enrichment.sanitation

import org.json.JSONObject

internal const val MAX_KEY_LENGTH = 100
internal const val MAX_VALUE_LENGTH = 5000
internal const val MAX_ATTRIBUTE_COUNT = 50

/** Attributes kept and dropped by [com.dynatrace.agent.events.enrichment.applyAttributeSanitizers]. */
internal class SanitationResult(val kept: List<JsonAttribute>, val dropped: List<JsonAttribute>) {
    /** Dropped keys under [customPrefix] are the app's own properties; the others are agent keys. */
    fun buildSanitationContext(customPrefix: String): SanitationContext {
        val json = JSONObject()
        kept.forEach { json.put(it.key, it.value) }
        val (custom, other) = dropped.partition { it.key.startsWith(customPrefix) }
        return SanitationContext(json, other, custom)
    }
}

internal fun defaultRetentionRule() = AttributeRetentionRule { it.key == "start_time" || it.key == "duration" }

internal fun eventRetentionRule() = AttributeRetentionRule { it.key.startsWith("event_properties.") }

internal fun sessionRetentionRule() = AttributeRetentionRule { it.key.startsWith("session_properties.") }

internal fun retentionSanitizer(rules: Array<AttributeRetentionRule>) =
    AttributeSanitizer { attribute -> attribute.takeIf { rules.any { rule -> rule.retain(attribute) } } }

internal fun truncateValueSanitizer() =
    AttributeSanitizer { attribute ->
        val value = attribute.value
        if (value is String && value.length > MAX_VALUE_LENGTH) attribute.copy(value = value.take(MAX_VALUE_LENGTH)) else attribute
    }

internal fun nullValueSanitizer() = AttributeSanitizer { attribute -> attribute.takeIf { it.value != JSONObject.NULL } }

internal fun keyLengthSanitizer() = AttributeSanitizer { attribute -> attribute.takeIf { it.key.length <= MAX_KEY_LENGTH } }

/** Keeps the first [MAX_ATTRIBUTE_COUNT] attributes it sees; one instance per sanitation. */
internal fun countLimitSanitizer(): AttributeSanitizer {
    var count = 0
    return AttributeSanitizer { attribute -> attribute.takeIf { ++count <= MAX_ATTRIBUTE_COUNT } }
}
