/*
 * Reads and writes the JSON response of AccessibilitySavedHandicapsQuery: Data holds
 * customerSettings, which holds a list of handicaps. Each handicap is parsed twice from the same
 * JSON object, once for __typename and once for the HandicapSSRCategory fragment. That rereading
 * relies on CustomerSettings buffering each list element. A required key that never appears fails
 * the parse through missingField, and serialising follows the same path back out.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.AccessibilitySavedHandicapsQuery
import com.garneren.android.trinity.fragment.HandicapSSRCategoryImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object AccessibilitySavedHandicapsQuery_ResponseAdapter {

    object Data : Adapter<AccessibilitySavedHandicapsQuery.Data> {
        private val root = listOf(
            "customerSettings")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilitySavedHandicapsQuery.Data {
            var customerSettings: AccessibilitySavedHandicapsQuery.CustomerSettings? = null
            while (true) {
                // Index 0 is "customerSettings", the only entry in root. Any other result, at the
                // end of the object or at an unknown key, ends the loop.
                when (reader.selectName(root)) {
                    0 -> customerSettings = CustomerSettings.obj().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AccessibilitySavedHandicapsQuery.Data(
                    customerSettings = customerSettings ?: missingField(reader, "customerSettings")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilitySavedHandicapsQuery.Data) {
            writer.name("customerSettings")
            CustomerSettings.obj().toJson(writer, customScalarAdapters, value.customerSettings)
        }
    }

    object CustomerSettings : Adapter<AccessibilitySavedHandicapsQuery.CustomerSettings> {
        private val root = listOf(
            "handicaps")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilitySavedHandicapsQuery.CustomerSettings {
            var handicaps: List<AccessibilitySavedHandicapsQuery.Handicap>? = null
            while (true) {
                when (reader.selectName(root)) {
                    // list() reads a JSON array and applies the wrapped adapter to each element.
                    // obj(true) buffers each element separately, so Handicap.fromJson can rewind
                    // within its own object.
                    0 -> handicaps = Handicap.obj(true).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // An empty array gives an empty list, which is not null, so it passes. Only a
            // "handicaps" key that never appeared reaches missingField.
            return AccessibilitySavedHandicapsQuery.CustomerSettings(
                    handicaps = handicaps ?: missingField(reader, "handicaps")
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilitySavedHandicapsQuery.CustomerSettings) {
            writer.name("handicaps")
            // Writes the list back as an array, with each element going through the same Handicap
            // adapter that fromJson used.
            Handicap.obj(true).list().toJson(writer, customScalarAdapters, value.handicaps)
        }
    }

    object Handicap : Adapter<AccessibilitySavedHandicapsQuery.Handicap> {
        private val root = listOf(
            "__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AccessibilitySavedHandicapsQuery.Handicap {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(root)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // This returns to the start of the buffered handicap object, so the fragment adapter
            // reads every field from the beginning instead of from where the __typename loop
            // stopped.
            reader.rewind()
            // The fragment's fields are read from the same object
            val HandicapSSRCategory = HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.fromJson(reader, customScalarAdapters)
            return AccessibilitySavedHandicapsQuery.Handicap(
                    __typename = __typename ?: missingField(reader, "__typename"),
                    handicapSSRCategory = HandicapSSRCategory
            )
        }

        /**
         * __typename and the fragment's fields are written into one shared object for each
         * handicap, not nested.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AccessibilitySavedHandicapsQuery.Handicap) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.toJson(writer, customScalarAdapters, value.handicapSSRCategory)
        }
    }
}
