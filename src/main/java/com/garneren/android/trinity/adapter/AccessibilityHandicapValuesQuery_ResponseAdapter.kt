/*
 * Reads and writes the JSON response of AccessibilityHandicapValuesQuery, with one adapter per
 * level of nesting: Data holds customerSettings, and customerSettings holds asrRequestForm.
 * Parsing goes from the top down, and each level passes the reader to the next level through
 * obj(). When a required key is absent, missingField stops the parse. At the lowest level the same
 * JSON object is read twice, once for __typename and once for the AccessibilityRequestForm
 * fragment. That second read works only because CustomerSettings buffers the object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AccessibilityHandicapValuesQuery
import com.garneren.android.trinity.fragment.AccessibilityRequestFormImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object AccessibilityHandicapValuesQuery_ResponseAdapter {

    object Data : Adapter<AccessibilityHandicapValuesQuery.Data> {
        /**
         * These are the keys this level knows. selectName returns a key's position in this list,
         * so a result of 0 means "customerSettings".
         */
        private val root = listOf(
            "customerSettings")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilityHandicapValuesQuery.Data {
            var customerSettings: AccessibilityHandicapValuesQuery.CustomerSettings? = null
            // The loop keeps reading until selectName returns something other than 0, which
            // happens at the end of the object or at a key that is not in root.
            while (true) {
                when (reader.selectName(root)) {
                    0 -> customerSettings = CustomerSettings.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // If customerSettings is still null, the key never appeared, and missingField fails
            // the parse instead of building Data.
            return AccessibilityHandicapValuesQuery.Data(
                    customerSettings = customerSettings ?: missingField(reader, "customerSettings")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilityHandicapValuesQuery.Data) {
            writer.name("customerSettings")
            CustomerSettings.obj().toJson(writer, customScalarAdapters, value.customerSettings)
        }
    }

    object CustomerSettings : Adapter<AccessibilityHandicapValuesQuery.CustomerSettings> {
        private val root = listOf(
            "asrRequestForm")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilityHandicapValuesQuery.CustomerSettings {
            var asrRequestForm: AccessibilityHandicapValuesQuery.AsrRequestForm? = null
            while (true) {
                when (reader.selectName(root)) {
                    // obj(true) buffers the whole asrRequestForm object before
                    // AsrRequestForm.fromJson runs, which lets that adapter rewind and read the
                    // object again.
                    0 -> asrRequestForm = AsrRequestForm.obj(true).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AccessibilityHandicapValuesQuery.CustomerSettings(
                    asrRequestForm = asrRequestForm ?: missingField(reader, "asrRequestForm")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilityHandicapValuesQuery.CustomerSettings) {
            writer.name("asrRequestForm")
            AsrRequestForm.obj(true).toJson(writer, customScalarAdapters, value.asrRequestForm)
        }
    }

    object AsrRequestForm : Adapter<AccessibilityHandicapValuesQuery.AsrRequestForm> {
        private val root = listOf(
            "__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilityHandicapValuesQuery.AsrRequestForm {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(root)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // This goes back to the start of the buffered object, so the fragment adapter reads
            // from the first field rather than from where the __typename loop stopped.
            reader.rewind()
            // The fragment's fields are read from the same object
            val AccessibilityRequestForm = AccessibilityRequestFormImpl_ResponseAdapter.AccessibilityRequestForm.fromJson(reader, customScalarAdapters)
            return AccessibilityHandicapValuesQuery.AsrRequestForm(
                    __typename = __typename ?: missingField(reader, "__typename"),
                    accessibilityRequestForm = AccessibilityRequestForm
            )
        }

        /**
         * __typename and the fragment's fields are written into one shared object, matching how
         * they were read, rather than nested.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilityHandicapValuesQuery.AsrRequestForm) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            AccessibilityRequestFormImpl_ResponseAdapter.AccessibilityRequestForm.toJson(writer, customScalarAdapters, value.accessibilityRequestForm)
        }
    }
}
