/*
 * Converts the AccessibilityServiceWarning fragment between JSON and its data class. fromJson
 * collects the three keys by index and then builds the object, and toJson writes them back in the
 * same order without opening or closing the object.
 */
package com.garneren.android.trinity.fragment

import com.garneren.android.trinity.type.SeverityLevel
import com.garneren.android.trinity.type.adapter.SeverityLevel_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object AccessibilityServiceWarningImpl_ResponseAdapter {
    object AccessibilityServiceWarning : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceWarning> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters): com.garneren.android.trinity.fragment.AccessibilityServiceWarning {
            var _severity: SeverityLevel? = null
            var _title: String? = null
            var _message: String? = null

            // Keys are matched by their index in RESPONSE_NAMES, and unknown keys are skipped. The
            // loop ends when the object has no more keys, so keys may arrive in any order.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _severity = SeverityLevel_ResponseAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Only severity is required, and a missing severity throws through missingField. An
            // absent title or message, or one that is JSON null, stays null.
            return com.garneren.android.trinity.fragment.AccessibilityServiceWarning(severity = _severity ?: missingField(reader,
                    "severity"),
                    title = _title, message = _message)
        }

        /**
         * Writes title and message as JSON null when they are null, so the output always has all
         * three keys.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceWarning) {
            writer.name("severity")
            SeverityLevel_ResponseAdapter.toJson(writer, customScalarAdapters, value.severity)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
        }

        /**
         * The indices here must match the when branches in fromJson.
         */
        private val RESPONSE_NAMES: List<String> = listOf("severity", "title", "message")
    }
}
