/*
 * Helpers that turn error codes and key-value maps into journey-step callbacks with JSON payloads,
 * plus the string-to-UUID conversion used when readers start.
 */
@file:JvmName("IsoMdlBleBackendKt")

package com.belritra.datacapture.id.internal.module.isomdl

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleError
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import java.util.Locale
import java.util.UUID
import org.json.JSONObject

fun String.toUuid(): UUID = UUID.fromString(this)

fun NativeIsoMdlBleListener.sendError(error: NativeIsoMdlBleError, details: String) {
    // Locale.ROOT keeps the lowercased step name the same on every device locale.
    val step = error.toString().lowercase(Locale.ROOT)
    sendJourneyStep(step, mapOf("details" to details))
}

fun NativeIsoMdlBleListener.sendJourneyStep(
    stepName: String,
    payload: Map<String, Any> = emptyMap()
) {
    // Each entry is copied into a JSONObject and serialized, so the default empty map sends the
    // payload {}.
    val json = JSONObject()
    for ((key, value) in payload) {
        json.put(key, value)
    }
    onJourneyStep(stepName, NativeJsonValue.fromString(json.toString()))
}

fun NativeIsoMdlBleListener.sendJourneyStepPair(
    stepName: String,
    data: Pair<String, Any>
) {
    sendJourneyStep(stepName, mapOf(data))
}
