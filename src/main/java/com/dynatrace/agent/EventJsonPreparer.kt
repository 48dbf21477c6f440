/*
 * Changes event JSON objects in place and checks them. The two preparers set start_time and
 * duration, then set or drop the API-reported flag, and each returns the same object it was given.
 * validate confirms that both fields hold integral numbers and pulls out the start time.
 */
package com.dynatrace.agent

import org.json.JSONObject

internal object EventJsonPreparer {
    sealed class ValidationResult {
        data class Invalid(val errorMessage: String) : ValidationResult()
        data class Valid(val recordTimestamp: Long) : ValidationResult()
    }

    /**
     * Marks the event as instantaneous with duration 0 and clears the API-reported flag
     * unconditionally.
     */
    fun withStartTime(jsonObject: JSONObject, startTime: Long): JSONObject {
        jsonObject.put("start_time", startTime)
        jsonObject.put("duration", 0)
        jsonObject.remove("characteristics.is_api_reported")
        return jsonObject
    }

    fun prepareEvent(
        jsonObject: JSONObject,
        startTime: Long,
        duration: Long,
        isApiReported: Boolean = false
    ): JSONObject {
        jsonObject.put("start_time", startTime)
        jsonObject.put("duration", duration)
        if (isApiReported) {
            jsonObject.put("characteristics.is_api_reported", true)
        } else {
            jsonObject.remove("characteristics.is_api_reported")
        }
        return jsonObject
    }

    fun validate(jsonObject: JSONObject): ValidationResult {
        val recordTimestamp = jsonObject.opt("start_time")
        // Only Int or Long pass here. A Double such as 1.5, a numeric string, or a missing key
        // (opt returns null) makes the event invalid.
        if (recordTimestamp !is Long && recordTimestamp !is Int) {
            return ValidationResult.Invalid(
                "The given JSON event must have a valid start_time! json: $jsonObject"
            )
        }
        jsonObject.opt("duration").also { duration ->
            if (duration !is Long && duration !is Int) {
                return ValidationResult.Invalid(
                    "The given JSON event must have a valid duration! json: $jsonObject"
                )
            }
        }
        // Int timestamps are widened, so 1000 becomes 1000L.
        return ValidationResult.Valid((recordTimestamp as Number).toLong())
    }
}
