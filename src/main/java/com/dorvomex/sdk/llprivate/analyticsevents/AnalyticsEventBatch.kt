/*
 * Builds one UTF-8 JSON upload from raw event JSON strings. Each event is wrapped with account and
 * type properties, and the list is then cut to a leading run that fits the byte limit by repeated
 * halving. The caller gets the bytes and the count of leading events they hold, so it can tell
 * which of its events went into this batch.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import com.google.gson.Gson
import com.google.gson.JsonObject

internal class AnalyticsEventBatch(
    val data: ByteArray,
    val numberOfEvents: Int
) {
    companion object {
        fun createBatch(
            accountID: String,
            events: List<String>,
            maxMessageLengthBytes: Int
        ): AnalyticsEventBatch {
            if (events.isEmpty()) {
                throw LLAnalyticsException(LLAnalyticsExceptionType.NO_EVENTS)
            }

            // Gson fromJson throws on malformed JSON, and get returns null for a missing
            // _eventType or _eventVersion; Body keeps the original string, so it is nested as an
            // escaped string.
            var dictionaries = events.map {
                val eventTypeVersionRegex: Gson = Gson()
                val eventTypeVersionJson = eventTypeVersionRegex.fromJson(it, JsonObject::class.java)
                mapOf(
                    "Body" to it,
                    "UserProperties" to mapOf(
                        "ServiceType" to "dorvomex",
                        "AccountId" to accountID,
                        "MessageType" to eventTypeVersionJson.get("_eventType"),
                        "SourceMessageVersion" to eventTypeVersionJson.get("_eventVersion")
                    )
                )
            }.toMutableList()

            // Halve the number of dictionaries until they fit within maxMessageLengthBytes
            var maxIndex = dictionaries.size // exclusive
            // Halving keeps the earliest events: for 5 events that never fit, maxIndex goes 5,
            // (5+1)/2=3, 2, 1, then 0, and the loop ends.
            while (maxIndex > 0) {
                if (maxIndex < dictionaries.size) {
                    dictionaries = dictionaries.subList(0, maxIndex)
                }
                val candidateEventsJSONString = Gson().toJson(dictionaries)
                val candidateBytes = candidateEventsJSONString.toByteArray(Charsets.UTF_8)
                if (candidateBytes.size <= maxMessageLengthBytes) {
                    break
                } else if (maxIndex == 1) {
                    /* can't get one within maxMessageLengthBytes */
                    maxIndex = 0
                } else {
                    // Rounding up means the size always drops by at least one and reaches 1 before
                    // 0.
                    maxIndex = (maxIndex + 1) / 2
                }
            }

            // Re-serializes the final prefix, which matches the candidate that fit on break.
            val eventsJSONString = Gson().toJson(dictionaries)
            val data = eventsJSONString.toByteArray(Charsets.UTF_8)

            // A count of 0 means even the single first event exceeded maxMessageLengthBytes.
            val numberOfEventsInBatch = maxIndex
            if (numberOfEventsInBatch == 0) {
                throw LLAnalyticsException(LLAnalyticsExceptionType.FIRST_EVENT_TOO_BIG)
            }
            return AnalyticsEventBatch(data, numberOfEventsInBatch)
        }
    }
}
