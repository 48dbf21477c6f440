/*
 * Turns an AppContext into GraphQL request JSON as four string fields, and refuses to read one
 * back because the type only travels as input. fromJson always throws IllegalStateException, and
 * toJson writes each field name followed by its string value.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.AppContext
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

object AppContext_InputAdapter : Adapter<AppContext> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppContext {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: AppContext,
  ) {
    // Only name/value pairs are written, with no beginObject or endObject, so the caller must
    // already have an object open.
    writer.name("countryCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
    writer.name("host")
    StringAdapter.toJson(writer, customScalarAdapters, value.host)
    writer.name("language")
    StringAdapter.toJson(writer, customScalarAdapters, value.language)
    writer.name("market")
    StringAdapter.toJson(writer, customScalarAdapters, value.market)
  }
}
