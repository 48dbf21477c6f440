/*
 * Reads and writes SSR fragments and their dataSections entries as JSON through Apollo adapters.
 * SSR.fromJson collects id, code, name and the list, and hands each list element to DataSection.
 * DataSection then passes the same JSON object on to the AccessibilityHandicapQuestionSection
 * fragment adapter. toJson mirrors this path, so each section's typename and fragment fields come
 * from one JSON object.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object SSRImpl_ResponseAdapter {
  object SSR : Adapter<com.garneren.android.trinity.fragment.SSR> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.SSR {
      var _id: String? = null

      var _code: String? = null

      var _name: String? = null

      var _dataSections: List<com.garneren.android.trinity.fragment.SSR.DataSection>? = null

      // Keys are matched by index into RESPONSE_NAMES, and any other result ends the loop. A
      // repeated key keeps its last value.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 ->           _id = StringAdapter.fromJson(reader, customScalarAdapters)

          1 ->           _code = StringAdapter.fromJson(reader, customScalarAdapters)

          2 ->           _name = StringAdapter.fromJson(reader, customScalarAdapters)

          // obj(true) buffers each element object, which lets DataSection rewind and read it
          // twice. list() applies that adapter to each element, so an empty array gives an empty
          // list.
          3 ->           _dataSections = DataSection.obj(
              true).list().fromJson(reader, customScalarAdapters)

          else -> break@loop
        }
      }
      if (_id == null) {
        missingField(reader, "id")
      }
      if (_code == null) {
        missingField(reader, "code")
      }
      if (_name == null) {
        missingField(reader, "name")
      }
      // Each check stops parsing through missingField, so all four values are non-null when the
      // SSR is built.
      if (_dataSections == null) {
        missingField(reader, "dataSections")
      }
      return com.garneren.android.trinity.fragment.SSR(
        id = _id,
        code = _code,
        name = _name,
        dataSections = _dataSections
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.SSR
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("dataSections")
      // Uses the same buffered element adapter as fromJson, so both directions treat each section
      // as its own object.
      DataSection.obj(
          true).list().toJson(writer, customScalarAdapters, value.dataSections)
    }

    private val RESPONSE_NAMES: List<String> = listOf("id", "code", "name", "dataSections")
  }

  object DataSection : Adapter<com.garneren.android.trinity.fragment.SSR.DataSection> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.SSR.DataSection {
      var __typename: String? = null
      // Only __typename is picked out here; the loop ends on any other selectName result.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinding returns to the start of the buffered object, so the fragment adapter sees every
      // field, including the ones this loop passed over.
      reader.rewind()
      val _accessibilityHandicapQuestionSection =
          AccessibilityHandicapQuestionSectionImpl_ResponseAdapter.AccessibilityHandicapQuestionSection.fromJson(reader,
          customScalarAdapters)
      // This check runs after the fragment read, so a missing __typename is reported only once
      // that read has finished.
      if (__typename == null) {
        missingField(reader, "__typename")
      }
      return com.garneren.android.trinity.fragment.SSR.DataSection(
        __typename = __typename,
        accessibilityHandicapQuestionSection = _accessibilityHandicapQuestionSection
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.SSR.DataSection
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are written after __typename, within the object opened for this
      // section.
      AccessibilityHandicapQuestionSectionImpl_ResponseAdapter.AccessibilityHandicapQuestionSection.toJson(writer,
          customScalarAdapters, value.accessibilityHandicapQuestionSection)
    }

    private val RESPONSE_NAMES: List<String> = listOf("__typename")
  }
}
