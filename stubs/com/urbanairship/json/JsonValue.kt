// Stand-in for the push SDK's JSON value: parses with org.json and reads an object's fields.
package com.urbanairship.json

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class JsonValue private constructor(private val value: Any?) {

    /** This value as an object, or null when it is not one. */
    fun optMap(): JsonValue? = if (value is JSONObject) this else null

    /** The field [key] of this object (a null value when absent). */
    fun opt(key: String): JsonValue = JsonValue((value as? JSONObject)?.opt(key))

    /** This value as a string, or null when it is not one. */
    fun getString(): String? = value as? String

    companion object {
        fun parseString(json: String): JsonValue = try {
            JsonValue(JSONTokener(json).nextValue())
        } catch (e: JSONException) {
            throw JsonException("Unable to parse string", e)
        }
    }
}
