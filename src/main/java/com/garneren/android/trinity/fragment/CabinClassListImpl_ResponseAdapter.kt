/*
 * Converts between JSON and the CabinClassList fragment. fromJson reads the two string fields from
 * a reader already positioned inside the object, and toJson writes them back as name/value pairs.
 * Neither method opens or closes the object, so the caller must do that around both calls.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object CabinClassListImpl_ResponseAdapter {
  object CabinClassList : Adapter<com.garneren.android.trinity.fragment.CabinClassList> {
    private val RESPONSE_NAMES: List<String> = listOf("classCode", "className")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.CabinClassList {
      var classCode: String? = null
      var className: String? = null

      while (true) {
        // Fields may arrive in any order because selectName matches by name; any result other than
        // 0 or 1 ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> classCode = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> className = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both fields are required. For {"className": "A"} the loop leaves classCode null, so
      // missingField throws instead of building the object.
      return com.garneren.android.trinity.fragment.CabinClassList(
        classCode = classCode ?: missingField(reader, "classCode"),
        className = className ?: missingField(reader, "className")
        )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.CabinClassList
    ) {
      writer.name("classCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.classCode)

      writer.name("className")
      StringAdapter.toJson(writer, customScalarAdapters, value.className)
    }
  }
}
