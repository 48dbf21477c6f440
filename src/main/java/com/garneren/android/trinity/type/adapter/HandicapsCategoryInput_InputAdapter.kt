/*
 * Writes a handicaps category input: its code, then values as an array of HandicapSSRInput
 * objects. Each of those carries its own array of SSRValuesInput objects, so one call emits three
 * levels of nesting.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj

object HandicapsCategoryInput_InputAdapter : Adapter<HandicapsCategoryInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HandicapsCategoryInput {
    // Always throws; the type is used only as a request variable.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HandicapsCategoryInput,
  ) {
    writer.name("code")
    StringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("values")
    // obj().list() writes each HandicapSSRInput as an object inside a JSON array. Each element's
    // own data array is written by HandicapSSRInput_InputAdapter.
    HandicapSSRInput_InputAdapter.obj().list().toJson(writer, customScalarAdapters, value.values)
  }
}
