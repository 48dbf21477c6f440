// Stand-in for the data-capture SDK's JsonValue: a JSON object read by the SDK's fromJson
// builders.
package com.belritra.datacapture.core.json

import org.json.JSONObject

class JsonValue(private val json: JSONObject) {
    constructor(text: String) : this(JSONObject(text))

    fun contains(key: String): Boolean = json.has(key)

    /** The object stored under [key], or [default] when there is none. */
    fun getByKeyAsObject(key: String, default: JsonValue?): JsonValue? =
        json.optJSONObject(key)?.let { JsonValue(it) } ?: default

    /** The string stored under [key], or [default] when there is none. */
    fun getByKeyAsString(key: String, default: String): String = json.optString(key, default)

    override fun toString(): String = json.toString()
}
