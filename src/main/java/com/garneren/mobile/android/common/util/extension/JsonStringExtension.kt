package com.garneren.mobile.android.common.util.extension

/** A one-member JSON object as text, e.g. `{"deviceId":"abc"}`, for a header value. */
fun buildJsonString(key: String, value: String?): String = jsonObjectStringOf(key, value)

/** A one-member JSON object with this string as its key, e.g. `"deviceId".toJson("abc")`. */
fun String.toJson(value: String?): String = jsonObjectStringOf(this, value)
