// Stand-in for the monitoring SDK's JSON reading helpers of the configuration parser.
package com.dynatrace.agent.communication.network.response

import org.json.JSONObject

internal fun JSONObject.getStringOrNull(key: String): String? = if (has(key) && !isNull(key)) optString(key) else null

internal fun JSONObject.getIntOrNull(key: String): Int? = (opt(key) as? Number)?.toInt()

internal fun optStringOrNull(json: JSONObject, key: String): String? = json.getStringOrNull(key)
