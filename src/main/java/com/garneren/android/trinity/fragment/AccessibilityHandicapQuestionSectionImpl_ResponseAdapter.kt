/*
 * Converts question section JSON to and from AccessibilityHandicapQuestionSection. The section
 * adapter reads name, description and groupValues directly and sends each handicapQuestions
 * element through a buffered HandicapQuestion adapter. That adapter reads __typename, rewinds to
 * the start of the element, and has the AccessibilityServiceQuestion adapter read the same element
 * again, so one JSON object fills both parts. Writing emits the same fields in the same order,
 * flattening each question's embedded fields into its own object.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

public object AccessibilityHandicapQuestionSectionImpl_ResponseAdapter {
  public object AccessibilityHandicapQuestionSection :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection> {
    /**
     * Indices here must match the when branches in fromJson, since selectName returns a position
     * in this list.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "name",
      "description",
      "groupValues",
      "handicapQuestions"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection {
      var name: String? = null
      var description: String? = null
      var groupValues: Boolean? = null
      var handicapQuestions:
          List<com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection.HandicapQuestion>?
          = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // description is the only optional field: NullableStringAdapter accepts a JSON null, and
          // a missing key just leaves it null without error.
          1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> groupValues = BooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> handicapQuestions =
              HandicapQuestion.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For input lacking "groupValues", groupValues stays null and missingField throws; a missing
      // "description" passes through as null.
      return com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection(
        name = name ?: missingField(reader, "name"),
        description = description,
        groupValues = groupValues ?: missingField(reader, "groupValues"),
        handicapQuestions = handicapQuestions ?: missingField(reader, "handicapQuestions")
      )
    }

    /**
     * Writes only the fields; the enclosing braces are left to the caller.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("groupValues")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.groupValues)
      writer.name("handicapQuestions")
      // Each question is written through obj(true), which opens and closes the element object
      // around the HandicapQuestion fields.
      HandicapQuestion.obj(true).list().toJson(writer, customScalarAdapters,
          value.handicapQuestions)
    }
  }

  /**
   * Reads one question element in two passes over the same JSON object: first the type name, then
   * the embedded question.
   */
  public object HandicapQuestion :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection.HandicapQuestion> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection.HandicapQuestion {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding lets the embedded adapter start from the element's first key; it depends on the
      // element being buffered by obj(true) in the section adapter.
      reader.rewind()
      val accessibilityServiceQuestion =
          AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.fromJson(reader,
          customScalarAdapters)

      return com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection.HandicapQuestion(
        __typename = __typename ?: missingField(reader, "__typename"),
        accessibilityServiceQuestion = accessibilityServiceQuestion
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.garneren.android.trinity.fragment.AccessibilityHandicapQuestionSection.HandicapQuestion
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The embedded question's fields follow __typename inside the same JSON object, matching the
      // single-object layout fromJson expects.
      AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.toJson(writer,
          customScalarAdapters, value.accessibilityServiceQuestion)
    }
  }
}
