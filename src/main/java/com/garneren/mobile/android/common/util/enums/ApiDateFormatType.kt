/*
 * Holds date-time patterns; only ApiWithTimeZone ends in a literal Z and drops milliseconds.
 */
package com.garneren.mobile.android.common.util.enums

enum class ApiDateFormatType(val pattern: String) {
    Api("yyyy-MM-dd'T'HH:mm:ss.SSS"),
    ApiWithTimeZone("yyyy-MM-dd'T'HH:mm:ss'Z'")
}
