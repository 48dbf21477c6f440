/*
 * Reads and writes HandicapSSRCategory JSON. The outer adapter handles the scalar fields and
 * passes each element of ssrs to the Ssr adapter. Ssr reads __typename, rewinds to the start of
 * the same element object, and hands the whole object to SSRImpl_ResponseAdapter.SSR. That rewind
 * relies on each element being wrapped with obj(true), which buffers the element so it can be read
 * twice.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

object HandicapSSRCategoryImpl_ResponseAdapter {
  object HandicapSSRCategory : Adapter<com.garneren.android.trinity.fragment.HandicapSSRCategory> {
    private val RESPONSE_NAMES: List<String> = listOf("name", "code", "max", "ssrs")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.HandicapSSRCategory {
      var name: String? = null
      var code: String? = null
      var max: Int? = null
      var ssrs: List<com.garneren.android.trinity.fragment.HandicapSSRCategory.Ssr>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> max = IntAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) opens, closes and buffers each element object so that Ssr can rewind. list()
          // reads the array, and nullable() lets a JSON null produce a null list.
          3 -> ssrs = Ssr.obj(
              true).list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // ssrs is not checked, so an absent or null ssrs gives null. name, code and max must be
      // present, or missingField throws.
      return com.garneren.android.trinity.fragment.HandicapSSRCategory(
        name = name ?: missingField(reader, "name"),
        code = code ?: missingField(reader, "code"),
        max = max ?: missingField(reader, "max"),
        ssrs = ssrs
        )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.HandicapSSRCategory
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)

      writer.name("max")
      IntAdapter.toJson(writer, customScalarAdapters, value.max)

      writer.name("ssrs")
      // Uses the same adapter chain as fromJson; a null ssrs is written as a JSON null.
      Ssr.obj(
              true).list().nullable().toJson(writer, customScalarAdapters, value.ssrs)
    }
  }

  object Ssr : Adapter<com.garneren.android.trinity.fragment.HandicapSSRCategory.Ssr> {
    /**
     * Only __typename is matched here; the SSR adapter reads the element's other fields after the
     * rewind.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.HandicapSSRCategory.Ssr {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Go back to the start of the object so the fragment adapter reads it in full
      reader.rewind()
      // The SSR adapter gets the same reader, so its fields come from the same JSON object as
      // __typename, not from a nested one.
      val sSR = SSRImpl_ResponseAdapter.SSR.fromJson(reader, customScalarAdapters)

      return com.garneren.android.trinity.fragment.HandicapSSRCategory.Ssr(
        __typename = __typename ?: missingField(reader, "__typename"),
        sSR = sSR
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.HandicapSSRCategory.Ssr
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The SSR fields are written into the same object straight after __typename, which mirrors
      // how fromJson reads both from one object.
      SSRImpl_ResponseAdapter.SSR.toJson(writer, customScalarAdapters, value.sSR)
    }
  }
}
