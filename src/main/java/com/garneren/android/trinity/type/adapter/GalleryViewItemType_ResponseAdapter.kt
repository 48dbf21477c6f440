/*
 * Maps GalleryViewItemType to and from its raw JSON string: reading passes the string to
 * GalleryViewItemType.fromRawValue, and writing emits rawValue.
 */
package com.garneren.android.trinity.type.adapter

import com.garneren.android.trinity.type.GalleryViewItemType
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

public object GalleryViewItemType_ResponseAdapter : Adapter<GalleryViewItemType> {
  /**
   * A JSON null makes the !! throw a NullPointerException before fromRawValue runs.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GalleryViewItemType = GalleryViewItemType.fromRawValue(reader.nextString()!!)

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: GalleryViewItemType,
  ) {
    writer.value(value.rawValue)
  }
}
