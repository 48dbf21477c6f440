/*
 * Converts ReferenceLocation values to and from Apollo JSON streams. fromJson walks the object's
 * keys once and collects each recognised field into a local. It then checks the three required
 * fields before building the data class. toJson writes all five names in a fixed order.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object ReferenceLocationImpl_ResponseAdapter {
  object ReferenceLocation : Adapter<com.garneren.android.trinity.fragment.ReferenceLocation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.ReferenceLocation {
      // Each local starts null so that a key absent from the JSON can be detected after the loop.
      var _code: String? = null

      var _type: String? = null

      var _title: String? = null

      var _subTitle: String? = null

      var _secondaryLabel: String? = null

      loop@ while (true) {
        // selectName returns a position in RESPONSE_NAMES, so the branch numbers must follow that
        // list's order, and any other result ends the loop. A repeated key overwrites the earlier
        // value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 ->           _code = StringAdapter.fromJson(reader, customScalarAdapters)

          1 ->           _type = StringAdapter.fromJson(reader, customScalarAdapters)

          2 ->           _title = StringAdapter.fromJson(reader, customScalarAdapters)

          3 ->           _subTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)

          4 ->           _secondaryLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)

          else -> break@loop
        }
      }
      // missingField does not return, which is why code, type and title can be passed as non-null
      // below, while the two nullable fields may stay null.
      if (_code == null) {
        missingField(reader, "code")
      }
      if (_type == null) {
        missingField(reader, "type")
      }
      if (_title == null) {
        missingField(reader, "title")
      }
      return com.garneren.android.trinity.fragment.ReferenceLocation(
        code = _code,
        type = _type,
        title = _title,
        subTitle = _subTitle,
        secondaryLabel = _secondaryLabel
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.ReferenceLocation
    ) {
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("subTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.subTitle)
      writer.name("secondaryLabel")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.secondaryLabel)
    }

    /**
     * The order of this list fixes the indices that the when branches in fromJson match.
     */
    private val RESPONSE_NAMES: List<String> = listOf("code", "type", "title", "subTitle",
        "secondaryLabel")
  }
}
