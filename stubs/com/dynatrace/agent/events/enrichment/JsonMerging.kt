// Stand-in for the monitoring SDK's JSON helpers of the event enrichment.
package com.dynatrace.agent.events.enrichment

import com.dynatrace.agent.events.enrichment.sanitation.AttributeSanitizer
import com.dynatrace.agent.events.enrichment.sanitation.JsonAttribute
import com.dynatrace.agent.events.enrichment.sanitation.SanitationResult
import com.dynatrace.agent.events.enrichment.sanitation.applySanitizers
import org.json.JSONObject

/** Copies every key of [other] into this object, overwriting keys of the same name. */
internal fun JSONObject.merge(other: JSONObject): JSONObject {
    other.keys().forEach { put(it, other.get(it)) }
    return this
}

/** A new object with this object's keys and those of [other], except the [excluded] keys of [other]. */
internal fun JSONObject.mergeExcluding(other: JSONObject, excluded: List<String>): JSONObject {
    val result = toMutableJsonObject()
    other.keys().forEach { if (it !in excluded) result.put(it, other.get(it)) }
    return result
}

internal fun JSONObject.toMutableJsonObject(): JSONObject = JSONObject(toString())

internal fun JSONObject.applyAttributeSanitizers(sanitizers: Array<AttributeSanitizer>): SanitationResult {
    val kept = mutableListOf<JsonAttribute>()
    val dropped = mutableListOf<JsonAttribute>()
    keys().forEach { key ->
        val attribute = JsonAttribute(key, get(key))
        attribute.applySanitizers(sanitizers)?.let { kept += it } ?: run { dropped += attribute }
    }
    return SanitationResult(kept, dropped)
}
