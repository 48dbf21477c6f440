/*
 * Writes one handicap SSR input: its code string, then data as a JSON array of SSRValuesInput
 * objects. HandicapsCategoryInput_InputAdapter in turn writes arrays of these.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.HandicapSSRInput
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj

object HandicapSSRInput_InputAdapter : Adapter<HandicapSSRInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HandicapSSRInput {
    // Always throws; this input type is serialized only, never read from a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HandicapSSRInput,
  ) {
    writer.name("code")
    StringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("data")
    // obj() wraps each element's fields in braces and list() writes the array. With two values,
    // data becomes [{"code":…,"value":…},{"code":…,"value":…}]. There is no nullable() step in the
    // chain.
    SSRValuesInput_InputAdapter.obj().list().toJson(writer, customScalarAdapters, value.`data`)
  }
}
