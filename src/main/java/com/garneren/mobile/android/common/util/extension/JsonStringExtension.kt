package com.garneren.mobile.android.common.util.extension

import com.google.gson.Gson
import com.google.gson.JsonObject

/** A one-member JSON object as text, e.g. `{"deviceId":"abc"}`, for a header value. */
fun buildJsonString(key: String, value: String?): String =
    JsonObject().apply { addProperty(key, value) }.toString()

/** This object as JSON text. */
fun Any.toJson(): String = Gson().toJson(this)
