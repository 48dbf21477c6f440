/*
 * Converts the accessibility request form fragment to and from JSON. The outer adapter handles a
 * single handicapCategories array and passes each element to the HandicapCategory adapter. That
 * adapter reads __typename, rewinds to the start of the same element, and lets the
 * AccessibilityCategory fragment adapter read its fields there. Writing mirrors this: __typename
 * goes first, and the fragment adapter adds its fields to the same element object.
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

internal object AccessibilityRequestFormImpl_ResponseAdapter {
  internal object AccessibilityRequestForm :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityRequestForm> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "handicapCategories"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityRequestForm {
      var handicapCategories:
          List<com.garneren.android.trinity.fragment.AccessibilityRequestForm.HandicapCategory>? = null
      while (true) {
        // Only handicapCategories is recognised (index 0); any other result from selectName ends
        // the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each element so the rewind in HandicapCategory.fromJson can re-read
          // it; an empty array gives an empty list, not a missing field.
          0 -> handicapCategories = HandicapCategory.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // A null here means the key never appeared, so missingField raises an error instead of
      // building a form without categories.
      return com.garneren.android.trinity.fragment.AccessibilityRequestForm(
        handicapCategories = handicapCategories ?: missingField(reader, "handicapCategories")
      )
      }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.AccessibilityRequestForm,
    ) {
      writer.name("handicapCategories")
      HandicapCategory.obj(true).list().toJson(writer, customScalarAdapters,
          value.handicapCategories)
    }
  }

  internal object HandicapCategory :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityRequestForm.HandicapCategory> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityRequestForm.HandicapCategory {
      var `typename`: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // This runs before the __typename check below, so an element without __typename is still
      // passed to the fragment adapter first and only then rejected.
      val accessibilityCategory: AccessibilityCategory =
          AccessibilityCategoryImpl_ResponseAdapter.AccessibilityCategory.fromJson(reader,
          customScalarAdapters)
      return com.garneren.android.trinity.fragment.AccessibilityRequestForm.HandicapCategory(
        __typename = `typename` ?: missingField(reader, "__typename"),
        accessibilityCategory = accessibilityCategory
      )
      }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.garneren.android.trinity.fragment.AccessibilityRequestForm.HandicapCategory,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment's fields without opening a new object, so they sit beside __typename
      // inside the element object that obj(true) encloses.
      AccessibilityCategoryImpl_ResponseAdapter.AccessibilityCategory.toJson(writer,
          customScalarAdapters, value.accessibilityCategory)
    }
  }
}
