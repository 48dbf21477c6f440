/*
 * Converts the JSON response of DeleteHandicapCategoryMutation to and from its Data model.
 * Data.fromJson reads the deleteHandicapCategory array and hands each element to
 * DeleteHandicapCategory. That adapter reads __typename, then rewinds the same element so the
 * HandicapSSRCategory fragment adapter can read its own fields from it. toJson follows the same
 * path: it writes __typename and then lets the fragment adapter add its fields into the same JSON
 * object.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DeleteHandicapCategoryMutation
import com.garneren.android.trinity.fragment.HandicapSSRCategoryImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object DeleteHandicapCategoryMutation_ResponseAdapter {
    object Data : Adapter<DeleteHandicapCategoryMutation.Data> {
        private val RESPONSE_NAMES = listOf("deleteHandicapCategory")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DeleteHandicapCategoryMutation.Data {
            var _deleteHandicapCategory: List<DeleteHandicapCategoryMutation.DeleteHandicapCategory>? =
                null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers each array element so that the rewind in
                    // DeleteHandicapCategory.fromJson has something to go back over. list() reads
                    // a JSON array, giving one entry per element, and an empty array yields an
                    // empty list rather than a missing field.
                    0 -> _deleteHandicapCategory =
                        DeleteHandicapCategory.obj(true).list().fromJson(reader,
                            customScalarAdapters)
                    else -> break
                }
            }
            // missingField has return type Nothing and throws, so a response without the
            // deleteHandicapCategory key fails here instead of producing a Data.
            return DeleteHandicapCategoryMutation.Data(
                deleteHandicapCategory = _deleteHandicapCategory
                    ?: missingField(reader, "deleteHandicapCategory")
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeleteHandicapCategoryMutation.Data,
        ) {
            writer.name("deleteHandicapCategory")
            // Uses the same obj(true).list() chain as fromJson, so output written here reads back
            // through this adapter.
            DeleteHandicapCategory.obj(true).list().toJson(writer,
                customScalarAdapters, value.deleteHandicapCategory)
        }
    }

    object DeleteHandicapCategory : Adapter<DeleteHandicapCategoryMutation.DeleteHandicapCategory> {
        private val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                DeleteHandicapCategoryMutation.DeleteHandicapCategory {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // The fragment fields are read from the same object again
            reader.rewind()
            // Runs after the rewind, so the fragment adapter sees the element from its first
            // field. The fragment is built even when __typename was absent; missingField below
            // throws only afterwards.
            val handicapSSRCategory =
                HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.fromJson(reader,
                    customScalarAdapters)
            return DeleteHandicapCategoryMutation.DeleteHandicapCategory(
                __typename = __typename ?: missingField(reader, "__typename"),
                handicapSSRCategory = handicapSSRCategory
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeleteHandicapCategoryMutation.DeleteHandicapCategory,
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment adapter writes its fields without a name of its own, so they land flat
            // in the same JSON object right after __typename instead of being nested.
            HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.toJson(writer,
                customScalarAdapters, value.handicapSSRCategory)
        }
    }
}
