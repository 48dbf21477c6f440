package com.garneren.mobile.android.common.util.extension

import com.google.gson.Gson
import com.google.gson.JsonObject

/** A one-member JSON object as text, e.g. `{"deviceId":"abc"}`, for a header value. */
fun buildJsonString(key: String, value: String?): String =
    JsonObject().apply { addProperty(key, value) }.toString()

/** A one-member JSON object with this string as its key, e.g. `"deviceId".toJson("abc")`. */
fun String.toJson(value: String?): String = buildJsonString(this, value)
