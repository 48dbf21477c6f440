/*
 * Converts the JSON response of PassengerDetailsPrefilledHandicapsQuery into its Data → Order →
 * list of PrefilledHandicap model and back. Each fromJson walks the keys it knows and hands nested
 * values to the next adapter. When a required key never appeared, it calls missingField. Each list
 * element is parsed from a buffered object: PrefilledHandicap reads __typename, rewinds, and
 * passes the same object to the handicap SSR category fragment adapter.
 */
package com.garneren.android.trinity.adapter

import com.garneren.android.trinity.PassengerDetailsPrefilledHandicapsQuery
import com.garneren.android.trinity.fragment.HandicapSSRCategoryImpl_ResponseAdapter
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PassengerDetailsPrefilledHandicapsQuery_ResponseAdapter {
  object Data : Adapter<PassengerDetailsPrefilledHandicapsQuery.Data> {
    /**
     * The 0 branch in fromJson matches the first and only entry here.
     */
    private val RESPONSE_NAMES: List<String> = listOf("order")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsPrefilledHandicapsQuery.Data {
      var order: PassengerDetailsPrefilledHandicapsQuery.Order? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> order = Order.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // missingField throws rather than returning, so a response without order fails here instead
      // of producing a partial Data.
      return PassengerDetailsPrefilledHandicapsQuery.Data(
        order = order ?: missingField(reader, "order")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsPrefilledHandicapsQuery.Data) {
      writer.name("order")
      Order.obj().toJson(writer, customScalarAdapters, value.order)
    }
  }

  object Order : Adapter<PassengerDetailsPrefilledHandicapsQuery.Order> {
    private val RESPONSE_NAMES: List<String> = listOf("prefilledHandicaps")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsPrefilledHandicapsQuery.Order {
      var prefilledHandicaps: List<PassengerDetailsPrefilledHandicapsQuery.PrefilledHandicap>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // list() reads a JSON array one element at a time, and obj(true) buffers each element so
          // that PrefilledHandicap can rewind it. An empty array yields an empty list, which does
          // not count as missing.
          0 -> prefilledHandicaps = PrefilledHandicap.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PassengerDetailsPrefilledHandicapsQuery.Order(
        prefilledHandicaps = prefilledHandicaps ?: missingField(reader, "prefilledHandicaps")
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsPrefilledHandicapsQuery.Order) {
      writer.name("prefilledHandicaps")
      // Elements are written in list order, and obj(true) wraps each one in braces.
      PrefilledHandicap.obj(true).list().toJson(writer, customScalarAdapters, value.prefilledHandicaps)
    }
  }

  object PrefilledHandicap : Adapter<PassengerDetailsPrefilledHandicapsQuery.PrefilledHandicap> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PassengerDetailsPrefilledHandicapsQuery.PrefilledHandicap {
      var __typename: String? = null

      // If __typename is never matched it stays null, and missingField throws only after the
      // fragment has already been parsed.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // All parsing of the rewound element is left to the fragment adapter, and its result is
      // stored as its own field.
      val handicapSSRCategory = HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.fromJson(reader, customScalarAdapters)
      return PassengerDetailsPrefilledHandicapsQuery.PrefilledHandicap(
        __typename = __typename ?: missingField(reader, "__typename"),
        handicapSSRCategory = handicapSSRCategory
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PassengerDetailsPrefilledHandicapsQuery.PrefilledHandicap) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment's fields follow __typename inside the same element object.
      HandicapSSRCategoryImpl_ResponseAdapter.HandicapSSRCategory.toJson(writer, customScalarAdapters, value.handicapSSRCategory)
    }
  }
}
