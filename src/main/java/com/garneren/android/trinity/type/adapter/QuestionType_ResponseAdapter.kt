/*
 * Maps QuestionType to and from its raw JSON string: reading passes the string to
 * QuestionType.safeValueOf, and writing emits rawValue.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.QuestionType
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

public object QuestionType_ResponseAdapter : Adapter<QuestionType> {
  /**
   * A JSON null makes the !! throw a NullPointerException before safeValueOf runs.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      QuestionType = QuestionType.safeValueOf(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: QuestionType,
  ) {
    writer.value(value.rawValue)
  }
}
