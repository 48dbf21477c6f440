/*
 * Writes an input origin as two string fields, code then type, with StringAdapter. Reading one
 * back is not supported.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object InputOrigin_InputAdapter : Adapter<InputOrigin> {
  /**
   * Always throws; an input origin is only ever sent.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InputOrigin {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: InputOrigin,
  ) {
    // The enclosing braces are written by whoever calls this, for instance an obj() wrapper, not
    // here.
    writer.name("code")
    StringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("type")
    StringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
