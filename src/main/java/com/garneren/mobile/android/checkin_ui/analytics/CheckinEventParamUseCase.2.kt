package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Returns the SHA-256 hex digest of [value].
 */
internal fun sha256Hex(value: String): String = value
    .toByteArray()
    .let { bytes -> MessageDigest.getInstance("SHA-256").digest(bytes) }
    .joinToString("") { "%02x".format(it) }

/**
 * Maps a single-letter cabin class code to its GTM string label.
 * Returns null for unrecognized codes.
 */
internal fun cabinClassName(cabinClass: String?): String? {
    // Lookup is case-sensitive: "F" and "P" both give "first", "J" and "C" "business", "Y" and "M"
    // "economy", while lowercase codes and null give null.
    return when (cabinClass) {
        "F" -> "first"
        "J" -> "business"
        "W" -> "premium"
        "Y" -> "economy"
        "M" -> "economy"
        "P" -> "first"
        "C" -> "business"
        else -> null
    }
}

/**
 * Converts an ISO datetime string to a yyyyMMdd date key.
 * Returns null when the string cannot be parsed.
 */
internal fun String.toDateKey(): String? = try {
    // ISO_DATE_TIME accepts an offset or zone suffix, but LocalDateTime drops it, so the key is
    // the local date as written. A date-only string has no time part and yields null.
    val dateTime = LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
    dateTime.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
} catch (_: Exception) {
    null
}

/**
 * Derives the itinerary type label from the first connection of CheckinGroups,
 * lowercased with underscores replaced by spaces. Empty when unavailable.
 */
internal fun CheckinGroups?.itineraryTypeLabel(): String {
    val firstItineraryType = this?.connectionList
        ?.firstOrNull()
        ?.itineraryType
        ?.name
        ?.lowercase()
        .orEmpty()

    // Lowercasing happens first, so a name like A_B becomes "a b". A null receiver, an empty
    // connection list or a null type all end up as "".
    return firstItineraryType.replace("_", " ")
}

internal fun MutableMap<String, Any>.putLowerCaseParam(
    key: String,
    value: String?,
    includeIntegrationCopy: Boolean = false
) {
    // Null or empty values put nothing, so any entry already under key is kept. Locale.US keeps
    // the result independent of the device locale.
    if (value.isNotNullOrEmpty()) {
        val normalizedValue = value.lowercase(Locale.US)
        put(key, normalizedValue)
        if (includeIntegrationCopy) {
            // The copy always goes under the fixed key z_eventvalue, so the last flagged call on
            // this map wins.
            put("z_eventvalue", normalizedValue)
        }
    }
}
