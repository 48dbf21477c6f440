/*
 * Maps the CustomerConsents fragment to and from JSON. fromJson collects the five fields by name
 * into local nullable variables and builds the data class once the reader stops reporting a
 * matching name. toJson writes the same five fields in the order of RESPONSE_NAMES. Both work
 * inside an object the caller has already opened.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField

object CustomerConsentsImpl_ResponseAdapter {
  object CustomerConsents : Adapter<com.garneren.android.trinity.fragment.CustomerConsents> {
    /**
     * Positions in this list are the indexes that selectName returns and that the when branches
     * below match, so reordering the list means renumbering those branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("id", "code", "name", "description", "consentGiven")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.CustomerConsents {
      var id: String? = null
      var code: String? = null
      var name: String? = null
      var description: String? = null
      var consentGiven: Boolean? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          // The name and description fields use the nullable adapter, so a JSON null is accepted
          // and stored as null.
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> consentGiven = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only id, code and consentGiven are checked, and a missing one makes missingField throw.
      // For {"id":"1","code":"c","consentGiven":false}, name and description simply stay null.
      return com.garneren.android.trinity.fragment.CustomerConsents(
        id = id ?: missingField(reader, "id"),
        code = code ?: missingField(reader, "code"),
        name = name,
        description = description,
        consentGiven = consentGiven ?: missingField(reader, "consentGiven")
        )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.CustomerConsents
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)

      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)

      writer.name("consentGiven")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.consentGiven)
    }
  }
}
