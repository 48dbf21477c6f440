/*
 * Writes an SSR value input as two string fields, code and value. HandicapSSRInput_InputAdapter
 * emits these as the elements of its data array.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.SSRValuesInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object SSRValuesInput_InputAdapter : Adapter<SSRValuesInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SSRValuesInput {
    // Always throws, since this type is never part of response data.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SSRValuesInput,
  ) {
    // Both fields go through StringAdapter, so value is sent as a string whatever it represents.
    writer.name("code")
    StringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("value")
    StringAdapter.toJson(writer, customScalarAdapters, value.value)
  }
}
