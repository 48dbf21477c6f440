/*
 * Converts accessibility category JSON to and from the AccessibilityCategory data class and its
 * two list element types. The category adapter reads its scalar fields directly and hands each
 * element of its two lists to the HandicapSSR or AdditionalHandicapSSR adapter. Each element
 * adapter reads only __typename, rewinds to the start of the same element, and lets a second
 * adapter read the whole element again into the embedded value. Writing follows the same path in
 * reverse.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

public object AccessibilityCategoryImpl_ResponseAdapter {
  public object AccessibilityCategory : Adapter<com.garneren.android.trinity.fragment.AccessibilityCategory> {
    /**
     * Positions in this list are the indices selectName returns, so each branch of the when in
     * fromJson must keep the same number as its name here; reordering one without the other would
     * put fields in the wrong variable.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "code",
      "name",
      "enabled",
      "handicapSSRs",
      "additionalHandicapSSR"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityCategory {
      // Every field starts as null, so a null after the loop means the key never arrived; a
      // repeated key simply overwrites the earlier value.
      var id: String? = null
      var code: String? = null
      var name: String? = null
      var enabled: Boolean? = null
      var handicapSSRs: List<com.garneren.android.trinity.fragment.AccessibilityCategory.HandicapSSR>?
          = null
      var additionalHandicapSSR: List<com.garneren.android.trinity.fragment.AccessibilityCategory.AdditionalHandicapSSR>?
          = null

      while (true) {
        // Any result other than 0 to 5 ends the loop, and that is how reading leaves the object.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // obj(true) buffers each list element, which the HandicapSSR adapter needs because it
          // rewinds and reads the element twice.
          4 -> handicapSSRs =
              HandicapSSR.obj(true).list().fromJson(reader, customScalarAdapters)
          5 -> additionalHandicapSSR =
              AdditionalHandicapSSR.obj(true).list().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Every field here is required: if the JSON had no "enabled" key, enabled is still null and
      // missingField throws instead of building a partial object.
      return com.garneren.android.trinity.fragment.AccessibilityCategory(
        id = id ?: missingField(reader, "id"),
        code = code ?: missingField(reader, "code"),
        name = name ?: missingField(reader, "name"),
        enabled = enabled ?: missingField(reader, "enabled"),
        handicapSSRs = handicapSSRs ?: missingField(reader, "handicapSSRs"),
        additionalHandicapSSR = additionalHandicapSSR ?: missingField(reader, "additionalHandicapSSR")
      )
    }

    /**
     * Writes only the fields, in RESPONSE_NAMES order; the enclosing object is opened and closed
     * by the caller, here the obj wrapper for list elements.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.garneren.android.trinity.fragment.AccessibilityCategory
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("code")
      StringAdapter.toJson(writer, customScalarAdapters, value.code)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("enabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
      writer.name("handicapSSRs")
      HandicapSSR.obj(true).list().toJson(writer, customScalarAdapters,
          value.handicapSSRs)
      writer.name("additionalHandicapSSR")
      AdditionalHandicapSSR.obj(true).list().toJson(writer, customScalarAdapters,
          value.additionalHandicapSSR)
    }
  }

  /**
   * Element adapter for additionalHandicapSSR entries, pairing the type name with an embedded
   * AccessibilityAdditionalSSR read from the same JSON object.
   */
  public object AdditionalHandicapSSR :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityCategory.AdditionalHandicapSSR> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityCategory.AdditionalHandicapSSR {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding returns to the start of the current object so the embedded adapter sees every
      // key, __typename included; without it the second read would begin where the loop stopped.
      // For {"__typename":"T", ...} the loop takes index 0, then both reads cover the same keys.
      reader.rewind()
      val accessibilityAdditionalSSR =
          AccessibilityAdditionalSSRImpl_ResponseAdapter.AccessibilityAdditionalSSR.fromJson(reader,
          customScalarAdapters)

      return com.garneren.android.trinity.fragment.AccessibilityCategory.AdditionalHandicapSSR(
        __typename = __typename ?: missingField(reader, "__typename"),
        accessibilityAdditionalSSR = accessibilityAdditionalSSR
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.garneren.android.trinity.fragment.AccessibilityCategory.AdditionalHandicapSSR
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The embedded value's fields go into the same JSON object right after __typename, mirroring
      // how fromJson reads both from one object.
      AccessibilityAdditionalSSRImpl_ResponseAdapter.AccessibilityAdditionalSSR.toJson(writer,
          customScalarAdapters, value.accessibilityAdditionalSSR)
    }
  }

  /**
   * Same two-pass read as AdditionalHandicapSSR, but the embedded value is an
   * AccessibilityServiceRequest.
   */
  public object HandicapSSR :
      Adapter<com.garneren.android.trinity.fragment.AccessibilityCategory.HandicapSSR> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.garneren.android.trinity.fragment.AccessibilityCategory.HandicapSSR {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val accessibilityServiceRequest =
          AccessibilityServiceRequestImpl_ResponseAdapter.AccessibilityServiceRequest.fromJson(reader,
          customScalarAdapters)

      return com.garneren.android.trinity.fragment.AccessibilityCategory.HandicapSSR(
        __typename = __typename ?: missingField(reader, "__typename"),
        accessibilityServiceRequest = accessibilityServiceRequest
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.garneren.android.trinity.fragment.AccessibilityCategory.HandicapSSR
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccessibilityServiceRequestImpl_ResponseAdapter.AccessibilityServiceRequest.toJson(writer,
          customScalarAdapters, value.accessibilityServiceRequest)
    }
  }
}
