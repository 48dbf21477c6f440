/*
 * Reads and writes the AccessibilityServiceQuestion fragment as JSON. The question adapter matches
 * keys against RESPONSE_NAMES and stores each value in a local variable. It builds the data class
 * once no further known name is returned, and checks required fields only at that point. The two
 * warning adapters share one shape: read __typename, rewind to the start of the same warning
 * object, then let the AccessibilityServiceWarning fragment adapter read from it. toJson writes
 * every field in RESPONSE_NAMES order, including explicit nulls.
 */
package com.garneren.android.trinity.fragment

import com.garneren.android.trinity.type.QuestionType
import com.garneren.android.trinity.type.adapter.QuestionType_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

internal object AccessibilityServiceQuestionImpl_ResponseAdapter {
  internal object AccessibilityServiceQuestion :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceQuestion> {
    /**
     * Order matters here: selectName returns the position in this list and the when branches in
     * fromJson are keyed on those positions, so inserting a name shifts every branch after it.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "code",
      "name",
      "value",
      "type",
      "unit",
      "mandatory",
      "warningFalse",
      "warningTrue"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityServiceQuestion {
      // Every slot starts as null so fromJson can tell a key that never arrived; for required
      // fields that decides whether missingField is called.
      var code: String? = null
      var name: String? = null
      var value: String? = null
      var type: QuestionType? = null
      var unit: String? = null
      var mandatory: Boolean? = null
      var warningFalse: com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningFalse? =
          null
      var warningTrue: com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningTrue? =
          null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // value and unit use the nullable string adapter, so a JSON null is stored as null
          // instead of failing.
          2 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> type = QuestionType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          4 -> unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> mandatory = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // nullable() returns null for a JSON null without calling the object adapter; otherwise
          // obj(true) buffers the warning object so WarningFalse.fromJson can rewind over it.
          6 -> warningFalse = WarningFalse.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          7 -> warningTrue = WarningTrue.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Example: a response with code, name, type and mandatory but no value, unit or warnings
      // yields those four set and the other four null; leaving out mandatory instead makes
      // missingField raise an error.
      return com.garneren.android.trinity.fragment.AccessibilityServiceQuestion(
        code = code ?: missingField(reader, "code"),
        name = name ?: missingField(reader, "name"),
        value = value,
        type = type ?: missingField(reader, "type"),
        unit = unit,
        mandatory = mandatory ?: missingField(reader, "mandatory"),
        warningFalse = warningFalse,
        warningTrue = warningTrue
      )
      }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.AccessibilityServiceQuestion,
    ) {
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("value")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
      writer.name("type")
      QuestionType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("mandatory")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.mandatory)
      // Each warning key is written even when its value is null, so the output always carries all
      // eight names.
      writer.name("warningFalse")
      WarningFalse.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.warningFalse)
      writer.name("warningTrue")
      WarningTrue.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.warningTrue)
    }
  }

  internal object WarningFalse :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningFalse> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningFalse {
      var `typename`: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // The rewind just above returns the reader to the start of this warning object, so the
      // fragment adapter sees every key, including __typename.
      val accessibilityServiceWarning: AccessibilityServiceWarning =
          AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.fromJson(reader,
          customScalarAdapters)
      // __typename is checked only after the fragment has been read, so a warning without it fails
      // here after the fragment adapter has already consumed the object.
      return com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningFalse(
        __typename = `typename` ?: missingField(reader, "__typename"),
        accessibilityServiceWarning = accessibilityServiceWarning
      )
      }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningFalse,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Adds the warning fragment's fields to the JSON object that already holds __typename;
      // obj(true) in the question adapter opens and closes that object around this call.
      AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.toJson(writer,
          customScalarAdapters, value.accessibilityServiceWarning)
    }
  }

  internal object WarningTrue :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningTrue> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    /**
     * Same steps as WarningFalse.fromJson: collect __typename, rewind, decode the
     * AccessibilityServiceWarning fragment from the same object, then require __typename.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningTrue {
      var `typename`: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      val accessibilityServiceWarning: AccessibilityServiceWarning =
          AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.fromJson(reader,
          customScalarAdapters)
      return com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningTrue(
        __typename = `typename` ?: missingField(reader, "__typename"),
        accessibilityServiceWarning = accessibilityServiceWarning
      )
      }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.AccessibilityServiceQuestion.WarningTrue,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // As in WarningFalse, the fragment's fields are merged into the object opened by obj(true)
      // rather than nested under a key.
      AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.toJson(writer,
          customScalarAdapters, value.accessibilityServiceWarning)
    }
  }
}
