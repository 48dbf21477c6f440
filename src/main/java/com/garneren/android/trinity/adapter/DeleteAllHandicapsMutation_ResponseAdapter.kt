/*
 * Reads and writes the DeleteAllHandicapsMutation response: Data holds a required list of
 * DeleteAllHandicap items, and each item pairs its __typename with the fields of the
 * HandicapSSRCategory fragment. Reading an item takes two passes over the same JSON object.
 * DeleteAllHandicap first scans the object for __typename, then rewinds and hands the whole object
 * to the fragment adapter. That rewind needs the object to be buffered, which is why Data wraps
 * the item adapter in obj(true).
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.DeleteAllHandicapsMutation
import com.garneren.android.trinity.fragment.HandicapSSRCategory
import com.garneren.android.trinity.fragment.HandicapSSRCategoryImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object DeleteAllHandicapsMutation_ResponseAdapter {
  object Data : Adapter<DeleteAllHandicapsMutation.Data> {
    private val RESPONSE_NAMES = listOf(
    "deleteAllHandicaps"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteAllHandicapsMutation.Data {
      var _deleteAllHandicaps: List<DeleteAllHandicapsMutation.DeleteAllHandicap>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each array element, so the rewind inside DeleteAllHandicap.fromJson
          // has data to return to.
          0 -> _deleteAllHandicaps =
              DeleteAllHandicap.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DeleteAllHandicapsMutation.Data(
        deleteAllHandicaps = _deleteAllHandicaps ?: missingField(reader, "deleteAllHandicaps")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteAllHandicapsMutation.Data) {
      writer.name("deleteAllHandicaps")
      DeleteAllHandicap.obj(true).list().toJson(writer, customScalarAdapters, value.deleteAllHandicaps)
    }
  }

  object DeleteAllHandicap : Adapter<DeleteAllHandicapsMutation.DeleteAllHandicap> {
    private val RESPONSE_NAMES = listOf(
    "__typename"
    )

    /**
     * The first pass only captures __typename; the fragment fields are not read into variables
     * here.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeleteAllHandicapsMutation.DeleteAllHandicap {
      var _typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Go back to the start of the object so the fragment adapter reads it in full
      reader.rewind()
      // Because of the rewind, the fragment adapter starts at the beginning of the same JSON
      // object that supplied __typename.
      val _handicapSSRCategory:
              HandicapSSRCategory = HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.fromJson(reader, customScalarAdapters)
      return DeleteAllHandicapsMutation.DeleteAllHandicap(
        __typename = _typename ?: missingField(reader, "__typename"),
        handicapSSRCategory = _handicapSSRCategory
      )
    }

    /**
     * The fragment's fields go into the same open object right after __typename, not into a nested
     * one.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeleteAllHandicapsMutation.DeleteAllHandicap) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.toJson(writer, customScalarAdapters, value.handicapSSRCategory)
    }
  }
}
