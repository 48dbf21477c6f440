/*
 * Converts the JSON response of PassengerDetailsHandicapValuesQuery into its Data → Order →
 * AsrRequestForm model and back. Each fromJson loops over the keys it knows and hands nested
 * objects to the next adapter. When a required key never arrived, it throws through missingField.
 * AsrRequestForm reads __typename, rewinds, and gives the same object to the accessibility request
 * form fragment adapter, so it depends on the buffering that obj(true) in Order provides.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.PassengerDetailsHandicapValuesQuery
import com.garneren.android.trinity.fragment.AccessibilityRequestFormImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PassengerDetailsHandicapValuesQuery_ResponseAdapter {
  object Data : Adapter<PassengerDetailsHandicapValuesQuery.Data> {
    /**
     * A name's position in this list is the index that selectName returns, so the 0 branch below
     * must stay aligned with it.
     */
    private val RESPONSE_NAMES: List<String> = listOf("order")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsHandicapValuesQuery.Data {
      var order: PassengerDetailsHandicapValuesQuery.Order? = null

      // Any result other than 0 leaves the loop, and order stays null if the key was never
      // matched.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> order = Order.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PassengerDetailsHandicapValuesQuery.Data(
        order = order ?: missingField(reader, "order")
      )
    }

    /**
     * This writes only the key and delegates the value; the braces around the object come from the
     * obj() wrapper that calls this adapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsHandicapValuesQuery.Data) {
      writer.name("order")
      Order.obj().toJson(writer, customScalarAdapters, value.order)
    }
  }

  object Order : Adapter<PassengerDetailsHandicapValuesQuery.Order> {
    private val RESPONSE_NAMES: List<String> = listOf("asrRequestForm")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsHandicapValuesQuery.Order {
      var asrRequestForm: PassengerDetailsHandicapValuesQuery.AsrRequestForm? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the form object, so AsrRequestForm.fromJson can rewind it and read
          // it a second time.
          0 -> asrRequestForm = AsrRequestForm.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PassengerDetailsHandicapValuesQuery.Order(
        asrRequestForm = asrRequestForm ?: missingField(reader, "asrRequestForm")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsHandicapValuesQuery.Order) {
      writer.name("asrRequestForm")
      AsrRequestForm.obj(true).toJson(writer, customScalarAdapters, value.asrRequestForm)
    }
  }

  object AsrRequestForm : Adapter<PassengerDetailsHandicapValuesQuery.AsrRequestForm> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsHandicapValuesQuery.AsrRequestForm {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // The fragment adapter parses the rewound object on its own terms, and its result is kept as
      // a separate field next to __typename.
      val accessibilityRequestForm = AccessibilityRequestFormImpl_ResponseAdapter.AccessibilityRequestForm.fromJson(reader, customScalarAdapters)
      return PassengerDetailsHandicapValuesQuery.AsrRequestForm(
        __typename = __typename ?: missingField(reader, "__typename"),
        accessibilityRequestForm = accessibilityRequestForm
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsHandicapValuesQuery.AsrRequestForm) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment's fields are written into the object that the obj(true) wrapper opened,
      // directly after __typename.
      AccessibilityRequestFormImpl_ResponseAdapter.AccessibilityRequestForm.toJson(writer, customScalarAdapters, value.accessibilityRequestForm)
    }
  }
}
