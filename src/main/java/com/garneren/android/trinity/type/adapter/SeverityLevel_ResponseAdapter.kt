/*
 * Maps SeverityLevel to and from its raw JSON string: reading passes the string to
 * SeverityLevel.safeValueOf, and writing emits rawValue.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.SeverityLevel
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

public object SeverityLevel_ResponseAdapter : Adapter<SeverityLevel> {
  /**
   * A JSON null makes the !! throw a NullPointerException before safeValueOf runs.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SeverityLevel = SeverityLevel.safeValueOf(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SeverityLevel,
  ) {
    writer.value(value.rawValue)
  }
}
