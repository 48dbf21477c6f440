/*
 * Converts the saveSSRValues mutation response between JSON and its Kotlin data classes. Data
 * reads the top-level list and hands each element to SaveSSRValue. SaveSSRValue takes __typename,
 * then rewinds the same element so the HandicapSSRCategory fragment adapter can read its own
 * fields from it. Writing mirrors this: each element becomes one JSON object holding __typename
 * followed by the fragment's fields.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.SaveSSRMutation
import com.garneren.android.trinity.fragment.HandicapSSRCategoryImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object SaveSSRMutation_ResponseAdapter {
  object Data : Adapter<SaveSSRMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("saveSSRValues")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveSSRMutation.Data {
      var _saveSSRValues: List<SaveSSRMutation.SaveSSRValue>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each list element is wrapped with obj(true), which buffers the element; that buffer is
          // what lets SaveSSRValue rewind to the element's start.
          0 -> _saveSSRValues = SaveSSRValue.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If the key never appeared, missingField raises an error rather than returning a Data with
      // no list.
      return SaveSSRMutation.Data(
          saveSSRValues = _saveSSRValues ?: missingField(reader, "saveSSRValues")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveSSRMutation.Data
    ) {
      writer.name("saveSSRValues")
      SaveSSRValue.obj(true).list().toJson(writer, customScalarAdapters,
          value.saveSSRValues)
    }
  }

  object SaveSSRValue : Adapter<SaveSSRMutation.SaveSSRValue> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SaveSSRMutation.SaveSSRValue {
      var _typename: String? = null
      while (true) {
        // Only __typename is matched here, and any result other than index 0 ends the scan,
        // leaving _typename null if the name was not found.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment is read from the start of the same object
      reader.rewind()
      // The fragment adapter parses the whole element a second time, so the category fields are
      // read only in HandicapSSRCategoryImpl_ResponseAdapter.
      val _handicapSSRCategory =
          HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.fromJson(reader,
          customScalarAdapters)
      return SaveSSRMutation.SaveSSRValue(
          __typename = _typename ?: missingField(reader, "__typename"),
          handicapSSRCategory = _handicapSSRCategory
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SaveSSRMutation.SaveSSRValue
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields go into the same object as __typename, because the obj() wrapper
      // opens and closes the object around this call.
      HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.toJson(writer,
          customScalarAdapters, value.handicapSSRCategory)
    }
  }
}
