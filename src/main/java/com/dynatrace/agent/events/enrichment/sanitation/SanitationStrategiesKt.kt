/*
 * Event and session properties go through the same five-step sanitizer chain. They differ only in
 * the retention rule paired with the default rule and in the prefix passed to
 * buildSanitationContext. Afterwards, support flags are written when anything was dropped.
 */
@file:JvmName("SanitationStrategiesKt")

package com.dynatrace.agent.events.enrichment.sanitation

import com.dynatrace.agent.events.enrichment.applyAttributeSanitizers
import org.json.JSONObject

internal fun JSONObject.sanitizeEventProperties(): SanitationContext {
    val retentionRules = arrayOf(defaultRetentionRule(), eventRetentionRule())
    // Order matters when the chain runs as in applySanitizers: retention comes first, so later
    // steps only see attributes it passed. The count limit comes last, so it counts only what
    // earlier steps kept.
    val sanitizers =
        arrayOf(
            retentionSanitizer(retentionRules),
            truncateValueSanitizer(),
            nullValueSanitizer(),
            keyLengthSanitizer(),
            countLimitSanitizer(),
        )

    return this.applyAttributeSanitizers(sanitizers)
        .buildSanitationContext("event_properties.")
        .apply {
            // The flags are put after the chain has run, so no sanitizer, including the count
            // limit, can drop or alter them.
            if (droppedAttributes.isNotEmpty()) {
                sanitizedJson.put("dt.support.api.has_dropped_properties", true)
            }
            if (droppedCustomAttributes.isNotEmpty()) {
                sanitizedJson.put("dt.support.api.has_dropped_custom_properties", true)
            }
        }
}

internal fun JSONObject.sanitizeSessionProperties(): SanitationContext {
    // This is the same chain as for events; only sessionRetentionRule and the prefix differ.
    val retentionRules = arrayOf(defaultRetentionRule(), sessionRetentionRule())
    val sanitizers =
        arrayOf(
            retentionSanitizer(retentionRules),
            truncateValueSanitizer(),
            nullValueSanitizer(),
            keyLengthSanitizer(),
            countLimitSanitizer(),
        )

    return this.applyAttributeSanitizers(sanitizers)
        .buildSanitationContext("session_properties.")
        .apply {
            if (droppedAttributes.isNotEmpty()) {
                sanitizedJson.put("dt.support.api.has_dropped_properties", true)
            }
            if (droppedCustomAttributes.isNotEmpty()) {
                sanitizedJson.put("dt.support.api.has_dropped_custom_properties", true)
            }
        }
}
