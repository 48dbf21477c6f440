/*
 * Maps fields of a server JSON response to agent settings. A state string becomes an AgentState,
 * and an integer is clamped into a range. Internal wrappers delegate to private parsers.
 */
package com.dynatrace.agent.communication.network.response

import com.dynatrace.agent.communication.api.AgentState
import org.json.JSONObject

private val statusNames = arrayOf("OK", "ERROR")

internal fun JSONObject.getAgentState(key: String): AgentState? = parseAgentState(key)

internal fun JSONObject.getClampedInt(
    key: String,
    min: Int,
    max: Int,
    defaultValue: Int,
): Int = parseClampedInt(key, min, max, defaultValue)

internal fun getStatusNames(): Array<String> = statusNames

/**
 * Only three exact strings are recognised, and a missing key or any other text gives null.
 * "priority=high" yields Enabled(true), while "enabled" yields Enabled(false).
 */
private fun JSONObject.parseAgentState(key: String): AgentState? =
    when (getStringOrNull(key)) {
        "enabled" -> AgentState.Enabled(false)
        "disabled" -> AgentState.Disabled
        "priority=high" -> AgentState.Enabled(true)
        else -> null
    }

/**
 * With min 1 and max 10, 15 becomes 10 and -3 becomes 1. When getIntOrNull gives null,
 * defaultValue is returned unclamped.
 */
private fun JSONObject.parseClampedInt(
    key: String,
    min: Int,
    max: Int,
    defaultValue: Int,
): Int = getIntOrNull(key)?.let { value -> maxOf(minOf(value, max), min) } ?: defaultValue
